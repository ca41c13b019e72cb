// Stand-in for the Kuaishou ad SDK (com.kwad): not served by any registry; answers every ad request with "no ad".
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();
}
