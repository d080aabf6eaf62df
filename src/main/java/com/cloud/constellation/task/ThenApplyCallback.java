/*
 * Complete listener that forwards a source task's outcome to a target task. Failure and cancel
 * pass straight through, while success is run through the mapper.
 */
package com.cloud.constellation.task;

class ThenApplyCallback implements Task2.TaskListener {

    final Task2 source;
    final Task2 target;
    final Task2.Mapper mapper;

    ThenApplyCallback(Task2 source, Task2 target, Task2.Mapper mapper) {

        this.source = source;
        this.target = target;
        this.mapper = mapper;
    }


    @Override
    public void onComplete(Task2 task) {

        if (task.hasException()) {

            target.setException(task.getException());

        } else if (task.isCancelled()) {

            target.doCancel();

        } else {

            // An exception thrown by the mapper fails the target instead of escaping into the
            // main-thread loop.
            try {

                Object result = mapper.apply(task.getResult());

                target.setResult(result);

            } catch (Exception e) {

                target.setException(e);
            }
        }
    }
}
