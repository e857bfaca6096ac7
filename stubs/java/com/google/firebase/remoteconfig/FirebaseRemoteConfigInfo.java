// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): what getInfo() answers.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings getConfigSettings();
}
