// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk): not served by any registry; initialises and answers every ad request with "no ad".
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;

    enum RitScenes {
        CUSTOMIZE_SCENES, HOME_OPEN_BONUS, GAME_GIFT_BONUS
    }
}
