/*
 * Wraps the Play Games achievements client for the activity held by GameConfig, to unlock an
 * achievement, add steps to an incremental one, or open the achievements screen. Each method
 * builds a new client from the current activity, so GameConfig must already hold one.
 * showAchievements shows a loading dialog and hides it on both success and failure of fetching the
 * screen's intent, then starts that screen for a result.
 */
package com.lg.starboom.googleGame;

import android.content.Intent;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.login.LoginUtils;

public class AchievementsUtils {
    private static AchievementsUtils achievementsUtils;

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static AchievementsUtils getInstance(){
        if (achievementsUtils==null){
            achievementsUtils=new AchievementsUtils();
        }
        return achievementsUtils;
    }
    /**
     * void unlock, 根据ID解锁成就
     * @param achievementId 成就ID
     */
    public void unlock(String achievementId){
        // The returned task is not observed, so the caller gets no success or failure report.
        PlayGames.getAchievementsClient(GameConfig.getInstance()
                .getActivity())
                .unlock(achievementId);
    }
    /**
     * void increment, 根据ID, 增加成就步数
     * @param achievementId 成就ID
     * @param numSteps 需要增加的步数
     */
    public void increment(String achievementId,int numSteps){
        // numSteps is added to the achievement's current progress; the outcome is likewise not
        // reported.
        PlayGames.getAchievementsClient(GameConfig.getInstance()
                .getActivity())
                .increment(achievementId,numSteps);
    }
    /**
     * RC_ACHIEVEMENT_UI, 成就界面类型
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    /**
     * void showAchievements, 打开成就界面
     */
    public void showAchievements(){
        //展示加载
        LoginUtils.getInstance().showLoading(GameConfig.getInstance().getActivity().
                getFragmentManager());
        PlayGames.getAchievementsClient(GameConfig.getInstance()
                        .getActivity())
                .getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        //关闭加载
                        LoginUtils.getInstance().dismiss();
                        // The result comes back to the activity tagged with RC_ACHIEVEMENT_UI,
                        // which tells it apart from other screens.
                        GameConfig.getInstance()
                                .getActivity()
                                .startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        //关闭加载
                        LoginUtils.getInstance().dismiss();
                    }
                });
    }
}
