/*
 * Checks and starts Play Games sign-in and fetches the signed-in player, reporting results through
 * callbacks. getInstance builds the singleton and a static GamesSignInClient bound to GameConfig's
 * activity at that moment. googleinit initializes the Play Games SDK, which has to happen before
 * the client calls are used. isGoogleSignIn turns the authentication check into successful,
 * onError or onRefused, startSignInIntent begins interactive sign-in, and getUserInfo passes back
 * the current Player or an error message.
 */
package com.lg.starboom.googleGame;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.googleGame.callback.OnUserInfoCallback;
import com.lg.starboom.googleGame.callback.SilentSignInCallback;

import java.util.Objects;

public class SilentGameV2Login {
    private static GamesSignInClient gamesSignInClient;
    private final String TAG = "SilentGameV2Login";
    private static SilentGameV2Login silentGameV2Login;

    public static SilentGameV2Login getInstance(){
        if (silentGameV2Login==null){
            silentGameV2Login=new SilentGameV2Login();
        }
        // The client is created only once, so it stays tied to the first activity even if
        // GameConfig later holds another.
        if (gamesSignInClient == null){
            gamesSignInClient = PlayGames.getGamesSignInClient(GameConfig.getInstance().getActivity());
        }
        return silentGameV2Login;
    }

    /**
     * void googleinit, 初始化google game
     */
    public void googleinit(){
        PlayGamesSdk.initialize(GameConfig.getInstance().getActivity());
    }
    /**
     * void isGoogleSignIn, 判断当前用户是否已经登录
     * @param callback 绑定回调
     */
    public void isGoogleSignIn(SilentSignInCallback callback){
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            // getResult is read only when the task succeeded, because it throws on a failed task.
            boolean isAuthenticated = (task.isSuccessful()) &&
                                    task.getResult().isAuthenticated();
            if (isAuthenticated) {
                // Continue with Sign-in Successful Task
                callback.successful("已经登录");
            }else {
                // Silent sign in did not succeed.
                try {
                    // A failed task gives onError with its message; otherwise the user refused.
                    if(!task.isSuccessful()){
                        // If the exception is null, requireNonNull throws and control goes to the
                        // catch below.
                        callback.onError("用户未登录"+Objects.requireNonNull(task.getException()).getLocalizedMessage());
                    }else {
                        callback.onRefused("用户拒绝Google play game服务/设备没有访问Google play game权限");
                    }
                } catch (Exception e) {
                    callback.onError("用户未登录");
                    // The caller hears onError first, then the exception is rethrown inside the
                    // listener.
                    throw new RuntimeException(e);
                }
            }
        });
    }
    /**
     * void startSignInIntent, 开始登录
     */
    public void startSignInIntent(){
        // The returned task is ignored; call isGoogleSignIn afterwards to learn whether sign-in
        // worked.
        gamesSignInClient.signIn();
    }
    /**
     * void getUserInfo, 获取用户信息
     * @param onUserInfoCallback 用户信息回调
     */
    public void getUserInfo(OnUserInfoCallback onUserInfoCallback){
        PlayGames.getPlayersClient(GameConfig.getInstance().getActivity())
                .getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(Task<Player> task) {
                        if (task.isSuccessful()){
                            onUserInfoCallback.successful(task.getResult());
                        }else {
                            try {
                                // A null exception makes requireNonNull throw, so the catch
                                // reports a generic message instead.
                                onUserInfoCallback.onError( Objects.requireNonNull(task.getException()).getLocalizedMessage());
                            }catch (Exception e){
                                onUserInfoCallback.onError("未知错误");
                            }
                        }
                    }
                });
    }
}
