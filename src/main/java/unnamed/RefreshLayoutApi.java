/*
 * Declares the controls of a pull-to-refresh layout: its enabled flag, header and footer views and
 * heights, drag rate, refresh state and an offset animation. Every setter, and resetState, returns
 * RefreshLayoutApi so calls can be chained.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayoutApi {
    RefreshLayoutApi resetState();

    @NonNull
    gz0 getRefreshContent();

    RefreshLayoutApi setEnableRefresh(boolean enable);

    RefreshLayoutApi setRefreshHeader(@NonNull RefreshHeaderView refreshHeaderView);

    RefreshLayoutApi setRefreshHeaderWithFlag(@NonNull RefreshHeaderView refreshHeaderView, boolean flag);

    RefreshLayoutApi setHeaderHeight(@NonNull RefreshHeaderView refreshHeaderView, int height);

    RefreshLayoutApi setDragRate(int rate);

    RefreshLayoutApi setState(@NonNull RefreshState state);

    @NonNull
    lz0 getLayout();

    ValueAnimator animateToOffset(int offset);

    RefreshLayoutApi setFooterHeight(int footHeight, boolean isAnimate);

    RefreshLayoutApi setFooterHeader(@NonNull RefreshHeaderView refreshHeaderView, boolean header);
}
