// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (not served): one parameter's
// value, read as the type the caller asks for.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public boolean asBoolean() {
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    @Override
    public String toString() {
        return value;
    }
}
