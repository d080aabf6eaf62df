/*
 * Package-private class with no members.
 */
package com.cloud.constellation.task;

class EmptyHolder {
}
