/* Stand-in for Play Games v2 achievements: unlocks and steps kept in memory. */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlocks and steps stay in memory; isUnlocked and getSteps are not in the library.
 */
public class AchievementsClient {
    private final Set<String> unlocked = new HashSet<>();
    private final Map<String, Integer> steps = new HashMap<>();

    public void unlock(String id) { unlocked.add(id); }

    public void increment(String id, int numSteps) { steps.merge(id, numSteps, Integer::sum); }

    public Task<Intent> getAchievementsIntent() {
        return TaskCompletionSource.completed(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS"), null);
    }

    public boolean isUnlocked(String id) { return unlocked.contains(id); }

    public int getSteps(String id) { return steps.getOrDefault(id, 0); }
}
