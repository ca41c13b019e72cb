// Stand-in for the Kuaishou ad SDK (com.kwad): not served by any registry; answers every ad request with "no ad".
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class KSAdVideoPlayConfigImpl extends KsVideoPlayConfig {
}
