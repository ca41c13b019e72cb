/*
 * Event that carries a wallpaper id and one of four action codes. All five id getters return the
 * same id. Each group of is-methods compares type with one constant, either directly or by
 * delegating to the direct check.
 */
package unnamed;

/** EventBus 事件：壁纸被收藏 / 点赞或取消；订阅方按壁纸 id 更新计数 */
public class WallPaperEvent {
    /**
     * The four codes are distinct, so a known code makes exactly one of the four checks true.
     */
    public static final int COLLECT = 1;
    public static final int LIKE = 2;
    public static final int CANCEL_COLLECT = 3;
    public static final int CANCEL_LIKE = 4;

    private final int id;
    /**
     * Any value other than the four constants makes every is-check return false.
     */
    private final int type;

    public WallPaperEvent(int id, int type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getWallpaperId() {
        return id;
    }

    public int wallpaperId() {
        return id;
    }

    public int getWallPaperId() {
        return id;
    }

    public int wallPaperId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Example: new WallPaperEvent(5, LIKE) gives isLike() true, isCollect() false and
     * getWallpaperId() 5.
     */
    public boolean isCollect() {
        return type == COLLECT;
    }

    /**
     * This and isCollectAdd only delegate, so changing isCollect changes all three.
     */
    public boolean isCollected() {
        return isCollect();
    }

    public boolean isCollectAdd() {
        return isCollect();
    }

    public boolean isLike() {
        return type == LIKE;
    }

    public boolean isLiked() {
        return isLike();
    }

    public boolean isLikeAdd() {
        return isLike();
    }

    public boolean isCancelCollect() {
        return type == CANCEL_COLLECT;
    }

    public boolean isCollectCancel() {
        return isCancelCollect();
    }

    public boolean isUncollect() {
        return isCancelCollect();
    }

    public boolean isUnCollect() {
        return isCancelCollect();
    }

    public boolean isUncollected() {
        return isCancelCollect();
    }

    public boolean isCancelLike() {
        return type == CANCEL_LIKE;
    }

    public boolean isLikeCancel() {
        return isCancelLike();
    }

    public boolean isUnlike() {
        return isCancelLike();
    }

    public boolean isUnLike() {
        return isCancelLike();
    }

    public boolean isUnliked() {
        return isCancelLike();
    }
}
