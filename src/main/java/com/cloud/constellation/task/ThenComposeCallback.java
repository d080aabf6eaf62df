/*
 * Complete listener behind Task2.thenCompose(). Failure or cancel of the finished task goes to
 * target. Success calls the mapper to get another Task2 and chains that task's outcome, unchanged
 * via IdentityMapper, into the chained task.
 */
package com.cloud.constellation.task;

class ThenComposeCallback implements Task2.TaskListener {

    final Task2 source;

    final Task2 target;

    final Task2.Mapper mapper;

    final Task2 chained;

    ThenComposeCallback(Task2 source, Task2 target, Task2.Mapper mapper, Task2 chained) {

        this.source = source;
        this.target = target;
        this.mapper = mapper;
        this.chained = chained;
    }

    @Override
    public void onComplete(Task2 task) {

        if (task.hasException()) {

            target.setException(task.getException());

        } else if (task.isCancelled()) {

            target.doCancel();

        } else {

            try {
                
                // A mapper that returns null or a non-Task2 value throws here, which fails target.
                Task2 r = (Task2)mapper.apply(task.getResult());
                
                r.chain(chained, new IdentityMapper(this));
                
            } catch (Exception e) {
                
                target.setException(e);
            }
        }
    }
}
