package com.lg.starboom.googleGame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.lg.starboom.R;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.LogUtils;
import com.lg.starboom.googleGame.callback.LoadSnapshotCallBacks;
import com.lg.starboom.googleGame.callback.SaveSnapshotCallBacks;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

/**
 *
 * 存档文件处理
 */
public class SavedGames {

    /**
     * This holds the snapshot opened most recently by loadSnapshots or openSnapshot. writeSnapshots
     * commits this object, so every write needs an open beforehand.
     */
    private Snapshot currentSnapshot;
    //Save档案名
    private final String saveName="Save";
    //日志标签
    private final String TAG = "savedGames";
    /**
     * Lazily created singleton, not synchronized.
     */
    public static SavedGames getInstance(){
        if (savedGames==null){
            savedGames=new SavedGames();
        }
        return savedGames;
    }
    private static SavedGames savedGames;
    //回调状态码
    private static final int RC_SAVED_GAMES = 9009;

    /**
     * void showSavedGamesUI, 展示游戏存档界面
     */
    public void showSavedGamesUI() {
        SnapshotsClient snapshotsClient =
                PlayGames.getSnapshotsClient(GameConfig.getInstance().getActivity());

        String title = "See My Saves";
        boolean allowAddButton = true;
        boolean allowDelete = true;
        int maxSnapshots = 5;

        // The picker shows the title "See My Saves", allows adding and deleting, and lists at most
        // 5 saves. Its result comes back with request code RC_SAVED_GAMES.
        snapshotsClient.getSelectSnapshotIntent(title, allowAddButton,
                allowDelete, maxSnapshots)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        GameConfig.getInstance().getActivity().startActivityForResult(intent, RC_SAVED_GAMES);
                    }
                });
    }

    /**
     * void onGamesResult, 新建或根据名字加载存档
     * @param request 请求码
     * @param result 结果码
     * @param data 返回数据
     */
    public void onGamesResult(int request, int result, Intent data) {
        // Other request codes and a null Intent are ignored, which leaves mCurrentSaveName
        // unchanged.
        if (request == RC_SAVED_GAMES && data != null) {
            if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata =
                        data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                mCurrentSaveName = snapshotMetadata.getUniqueName();
            } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
                // Create a new snapshot named with a unique string
                String unique = new BigInteger(281, new Random()).toString(13);
                // The name is "snapshotTemp-" followed by a random 281-bit number written in base
                // 13.
                mCurrentSaveName = "snapshotTemp-" + unique;
            }
        }
    }

    /**
     * writeSnapshots, 写入游戏存档
     * @param bytes 需要写入的数据bytes
     * @param coverImage 存档图片
     * @param desc 存档描述
     * @return 提交并关闭存档的任务
     */
    private Task<SnapshotMetadata> writeSnapshots(byte[]bytes,Bitmap coverImage,String desc) {
        // The bytes replace the whole contents of the open snapshot. The old data is not merged.
        currentSnapshot.getSnapshotContents().writeBytes(bytes);
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setCoverImage(coverImage)
                .setDescription(desc)
                .build();
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(GameConfig.getInstance().getActivity());
        Log.e(TAG, "开始提交保存"  );
       // commitAndClose closes currentSnapshot, so it has to be opened again before the next write.
       return snapshotsClient.commitAndClose(currentSnapshot, metadataChange);
    }

    /**
     * void writeSnapshot, 安全写入游戏文件保持成功回调
     * @param bytes 需要写入的数据bytes
     * @param coverImage 存档图片
     * @param desc 存档描述
     * @param saveSnapshotCallBacks 回调
     */
    public void writeSnapshot(byte[]bytes,Bitmap coverImage,String desc, SaveSnapshotCallBacks saveSnapshotCallBacks){
        // When the resource GoogleGame_isOpen is "0", the call returns at once and the callback is
        // never invoked.
        if (GameConfig.getInstance()
                        .getResourcesStr(R.string.GoogleGame_isOpen)
                        .equals("0")) {
            return;
        }
        loadSnapshot(bytes,coverImage,desc,saveSnapshotCallBacks);
    }
    /**
     * void loadSnapshot,
     * 先打开存档, 再覆盖式写入游戏存档
     */
    private  void loadSnapshot(byte[]bytes,Bitmap coverImage,String desc,SaveSnapshotCallBacks saveSnapshotCallBacks){
        // The save runs when the open succeeds, or when only reading failed and currentSnapshot
        // is still open. The loaded bytes are discarded, because opening only serves to refresh
        // currentSnapshot.
        loadSnapshots().addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] loadedBytes) {
                LogUtils.Log("获取存档成功");
                saveSnapshot(bytes,coverImage,desc,saveSnapshotCallBacks);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.Log("获取存档失败");
                if (currentSnapshot == null || currentSnapshot.getSnapshotContents().isClosed()) {
                    saveSnapshotCallBacks.onError(e.getMessage());
                    return;
                }
                saveSnapshot(bytes,coverImage,desc,saveSnapshotCallBacks);
            }
        });

    }
    /**
     * On success the callback gets the committed snapshot's id. On failure it gets the exception
     * message.
     */
    private void saveSnapshot(byte[]bytes,Bitmap coverImage,String desc,SaveSnapshotCallBacks saveSnapshotCallBacks){
        writeSnapshots(bytes,coverImage,desc).addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
                    @Override
                    public void onSuccess(SnapshotMetadata snapshotMetadata) {
                        Log.e(TAG, "存档成功" );
                        saveSnapshotCallBacks.successful("存档成功",snapshotMetadata.getSnapshotId());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "存档失败" );
                        saveSnapshotCallBacks.onError(e.getMessage());
                    }
                });
    }
    /**
     * void loadSnapshots, 获取游戏存档文件
     */
    private Task<byte[]> loadSnapshots(){
       // This opens the current save, "Save" until another is picked or opened, and creates it
       // if it is missing. The service resolves conflicts by keeping the most recently modified
       // version.
       return PlayGames.getSnapshotsClient(GameConfig.getInstance()
                .getActivity())
                .open(mCurrentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error while opening Snapshot.1234", e);
                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // If the open failed, getResult throws, so the returned task fails and the
                        // callers' failure listeners run.
                        Snapshot snapshot = task
                                .getResult()
                                .getData();

                        // The snapshot is stored before reading, so a later write can commit to it
                        // even when reading fails.
                        currentSnapshot=snapshot;

                        // Opening the snapshot was a success and any conflicts have been resolved.
                        try {
                            // Extract the raw data from the snapshot.
                            Log.e(TAG, "拉取存档成功"+snapshot.getSnapshotContents()
                                    .readFully()
                                    .length+"::::");
                            // A read IOException is logged and fails the task.
                            return snapshot.getSnapshotContents()
                                    .readFully();
                        } catch (IOException e) {
                            Log.e(TAG, "Error while reading Snapshot. 123", e);
                            throw e;
                        }
                    }
                });
    }
    /**
     * void loadSnapshot, 获取存档内容
     */
    public void loadSnapshot( LoadSnapshotCallBacks loadSnapshotCallBacks){
        // This uses the same switch as writeSnapshot: with "0", loadSnapshotCallBacks is never
        // called.
        if (GameConfig.getInstance()
                .getResourcesStr(R.string.GoogleGame_isOpen)
                .equals("0")){
            return;
        }
        loadSnapshots().addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        loadSnapshotCallBacks.successful(bytes);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        loadSnapshotCallBacks.onError("拉取失败");
                    }
                });

    }

    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
    /**
     * Each conflict is resolved and the resolved result is processed again, with retryCount
     * counting the rounds. Starting from 0, the fourth resolveConflict fails the task with "Could
     * not resolve snapshot conflicts" without looking at its result.
     */
    private Task<Snapshot> processSnapshotOpenResult(SnapshotsClient.DataOrConflict<Snapshot> result, final int retryCount) {

        if (!result.isConflict()) {
            // There was no conflict, so return the result of the source.
            TaskCompletionSource<Snapshot> source = new TaskCompletionSource<>();
            source.setResult(result.getData());
            return source.getTask();
        }

        // There was a conflict.  Try resolving it.
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot snapshot = conflict.getSnapshot();
        Snapshot conflictSnapshot = conflict.getConflictingSnapshot();
        // Resolve between conflicts by selecting the newest of the conflicting snapshots.
        Snapshot resolvedSnapshot = snapshot;
        // On equal timestamps, conflict.getSnapshot() is kept.
        if (snapshot.getMetadata().getLastModifiedTimestamp() <
                conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
            resolvedSnapshot = conflictSnapshot;
        }
        return PlayGames.getSnapshotsClient(GameConfig.getInstance()
                .getActivity())
                .resolveConflict(conflict.getConflictId(), resolvedSnapshot)
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>,
                        Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception {
                        if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                            // Recursively attempt again
                            return processSnapshotOpenResult(task.getResult(), retryCount + 1);
                        } else {
                            // Too many retries, give up
                            String message = "Could not resolve snapshot conflicts";
                            throw new Exception(message);
                        }
                    }
                });
    }

    /**
     * void openSnapshot, 加载存档
     * @param snapshotName 存档名
     */
    public void openSnapshot(final String snapshotName) {
        // The open is called with create set to true, so an unknown name creates a new snapshot.
        PlayGames.getSnapshotsClient(GameConfig.getInstance()
                .getActivity()).open(snapshotName, true)
                .addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                    @Override
                    public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                        if (task.isSuccessful()) {
                            // The resolved snapshot becomes the open, current save.
                            processSnapshotOpenResult(task.getResult(), 0).addOnSuccessListener(snapshot -> {
                                currentSnapshot = snapshot;
                                mCurrentSaveName = snapshotName;
                            });
                        } else {
                            System.out.println("Failed to open snapshot: " + task.getException());
                        }
                    }
                });
    }

    /**
     * This is the default name until onGamesResult picks or creates a save.
     */
    private String mCurrentSaveName = saveName;
}
