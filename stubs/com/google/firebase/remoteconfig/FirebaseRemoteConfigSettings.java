// Stand-in for Firebase Remote Config's settings (not served by the registries reached here):
// only the builder RemoteConfigHelper calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            // Negative intervals are accepted here, whereas Firebase's builder throws
            // IllegalArgumentException.
            minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(minimumFetchIntervalInSeconds);
        }
    }
}
