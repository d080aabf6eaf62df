/*
 * Mapper that returns its input unchanged; ThenComposeCallback uses it to forward a composed
 * task's result.
 */
package com.cloud.constellation.task;

class IdentityMapper implements Task2.Mapper {

    final ThenComposeCallback owner;

    IdentityMapper(ThenComposeCallback callback) {

        owner = callback;
    }

    @Override
    public Object apply(Object source) {

        return source;
    }
}
