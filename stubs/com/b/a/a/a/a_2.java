/*
 * Stand-in for the outside licence-check library: the obfuscator that a licence policy is built
 * with (salt, package name, device id). The stand-in keeps the values and uses none of them.
 */
package com.b.a.a.a;

public class a_2 {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public a_2(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
