/* Stand-in for Firebase Auth: one account; link and updates need a sign-in in the last 5 minutes (SystemClock). */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseUser {
    private final String uid = UUID.randomUUID().toString();
    private String email;
    String password;
    long signedInAt;
    private int tokens;

    public String getUid() { return uid; }

    public String getEmail() { return email; }


    void setEmail(String email, String password) {
        FirebaseAuth.accounts.remove("password:" + this.email);
        this.email = email;
        this.password = password;
        FirebaseAuth.accounts.put("password:" + email, this);
    }

    /** Checks the sign-in is recent, then attaches the credential (if any) to this account. */
    private Exception change(AuthCredential c) {
        if (SystemClock.elapsedRealtime() - signedInAt > 5 * 60 * 1000) {
            return new FirebaseAuthRecentLoginRequiredException("This operation is sensitive and requires recent authentication.");
        }
        FirebaseAuthException bad = c == null || c.password == null ? null : FirebaseAuth.badEmail(c.id);
        if (bad != null) {
            return bad;
        }
        FirebaseUser owner = c == null ? null : FirebaseAuth.accounts.get(c.key);
        if (owner != null && owner != this) {
            return new FirebaseAuthException(c.password != null ? FirebaseAuth.IN_USE
                    : "This credential is already associated with a different user account.");
        }
        if (c != null && c.password != null) {
            setEmail(c.id, c.password);
        } else if (c != null) {
            FirebaseAuth.accounts.put(c.key, this);
        }
        return null;
    }

    /** Answers later on the main looper, like a network refresh: a user no longer current by then is invalid. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        TaskCompletionSource<GetTokenResult> s = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (FirebaseAuth.isCurrent(this)) {
                s.setResult(new GetTokenResult("idtoken." + uid + "." + ++tokens));
            } else {
                s.setException(new FirebaseAuthInvalidUserException("The user's credential is no longer valid."));
            }
        });
        return s.getTask();
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        // An account has one email: a second email link is refused.
        Exception e = credential.password != null && email != null
                ? new FirebaseAuthException("User has already been linked to the given provider.") : change(credential);
        return TaskCompletionSource.completed(e == null ? new AuthResult(this) : null, e);
    }

    /** Succeeds when the credential names this account, and renews the sign-in time. */
    public Task<Void> reauthenticate(AuthCredential credential) {
        try {
            if (FirebaseAuth.find(credential) != this) {
                throw new FirebaseAuthInvalidUserException("The supplied credentials do not correspond to this user.");
            }
            signedInAt = SystemClock.elapsedRealtime();
            return TaskCompletionSource.completed(null, null);
        } catch (FirebaseAuthException e) {
            return TaskCompletionSource.completed(null, e);
        }
    }

    public Task<Void> updateEmail(String email) {
        return TaskCompletionSource.completed(null, change(EmailAuthProvider.getCredential(email, password)));
    }

    public Task<Void> updatePassword(String password) {
        Exception e = change(null);
        if (e == null) {
            this.password = password;
        }
        return TaskCompletionSource.completed(null, e);
    }
}
