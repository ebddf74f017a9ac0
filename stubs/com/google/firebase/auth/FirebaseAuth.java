/* Stand-in for Firebase Auth: accounts and the signed-in user in memory for the process; calls complete at once. */
package com.google.firebase.auth;

import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    static final String IN_USE = "The email address is already in use by another account.";
    static final String NO_USER = "There is no user record corresponding to this identifier.";
    /** Accounts by credential key: "password:" + email, or provider + ":" + token. */
    static final Map<String, FirebaseUser> accounts = new HashMap<>();
    private static final FirebaseAuth instance = new FirebaseAuth();
    private static FirebaseUser current;

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return current; }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        FirebaseAuthException e = accounts.containsKey("password:" + email) ? new FirebaseAuthException(IN_USE) : badEmail(email);
        if (e != null) {
            return TaskCompletionSource.completed(null, e);
        }
        FirebaseUser user = new FirebaseUser();
        user.setEmail(email, password);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    /** A provider token seen for the first time makes a new account. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            FirebaseUser user = find(credential);
            if (user == null) {
                user = new FirebaseUser();
                accounts.put(credential.key, user);
            }
            return signIn(user);
        } catch (FirebaseAuthException e) {
            return TaskCompletionSource.completed(null, e);
        }
    }

    public Task<AuthResult> signInAnonymously() { return signIn(new FirebaseUser()); }

    public Task<Void> sendPasswordResetEmail(String email) {
        return TaskCompletionSource.completed(null, accounts.containsKey("password:" + email) ? null : new FirebaseAuthInvalidUserException(NO_USER));
    }

    public void signOut() { current = null; }

    static boolean isCurrent(FirebaseUser user) { return user == current; }

    private static Task<AuthResult> signIn(FirebaseUser user) {
        current = user;
        user.signedInAt = SystemClock.elapsedRealtime();
        return TaskCompletionSource.completed(new AuthResult(user), null);
    }

    /** The account a credential names (null for an unknown provider token); a wrong email or password throws. */
    static FirebaseUser find(AuthCredential credential) throws FirebaseAuthException {
        FirebaseAuthException bad = credential.password == null ? null : badEmail(credential.id);
        if (bad != null) {
            throw bad;
        }
        FirebaseUser user = accounts.get(credential.key);
        if (credential.password != null && user == null) {
            throw new FirebaseAuthInvalidUserException(NO_USER);
        }
        if (credential.password != null && !credential.password.equals(user.password)) {
            throw new FirebaseAuthException("The password is invalid.");
        }
        return user;
    }

    /** The refusal of an empty or badly formatted email, or null for a good one. */
    static FirebaseAuthException badEmail(String email) {
        if (email == null || email.isEmpty()) {
            return new FirebaseAuthException("Given String is empty or null");
        }
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : new FirebaseAuthException("The email address is badly formatted.");
    }
}
