/*
 * Empty package-private class; it declares no members and holds no behaviour.
 */
package com.welnozo.openim.android.foundation.net;

class Placeholder {}
