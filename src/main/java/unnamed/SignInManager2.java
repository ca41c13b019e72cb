/*
 * Stateless: every showDialog call forwards the mode unchanged to SignInManager's singleton.
 */
package unnamed;

/**
 * 弹窗上报：用户协议等弹窗弹出时，把弹窗的模式交给 SignInManager 上报。
 */
public final class SignInManager2 {

    private SignInManager2() {
    }

    public static void showDialog(int mode) {
        SignInManager.getInstance().reportAction(mode);
    }
}
