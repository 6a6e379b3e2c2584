// Stand-in for the Avocarrot SDK, which cannot be had here: only the members this project calls.
package com.avocarrot.sdk.nativeassets;

public class NativeAssetsConfig {

    public static class Builder {

        private boolean prefetchIcon;
        private boolean prefetchImage;
        private boolean prefetchAdChoiceIcon;

        public Builder prefetchIcon(boolean prefetch) {
            prefetchIcon = prefetch;
            return this;
        }

        public Builder prefetchImage(boolean prefetch) {
            prefetchImage = prefetch;
            return this;
        }

        public Builder prefetchAdChoiceIcon(boolean prefetch) {
            prefetchAdChoiceIcon = prefetch;
            return this;
        }
    }
}
