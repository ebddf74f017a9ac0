/*
 * Wraps Firebase Authentication for the game: it handles email/password registration and sign-in,
 * anonymous sign-in, Google and Facebook sign-in, linking extra credentials to the current
 * account, email and password changes, ID-token refresh and full sign-out. loginInit must run
 * before any other call, because it assigns mAuth, the Google sign-in client and the Facebook
 * callback manager that the other methods dereference. Google and Facebook flows are asynchronous:
 * a method stores the caller's callback in a field and launches an external sign-in screen, and
 * the host activity must pass its onActivityResult data to fireBaseonActivityResult. That method
 * routes the result either into a Firebase sign-in or, when googleBing or facebookBing was set by
 * a bind call, straight to a token callback. Outcomes reach callers through the callback
 * interfaces and are also reported as AppsflyerInit events tagged lg_login.
 */
package com.lg.starboom.login;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lg.starboom.R;
import com.lg.starboom.callback.LoginInterface;
import com.lg.starboom.callback.LoginInterfaceJson;
import com.lg.starboom.callback.LoginInterfaceToken;
import com.lg.starboom.callback.UserTokenInterface;
import com.lg.starboom.config.GameConfig;
import com.lg.starboom.config.LogUtils;
import com.lg.starboom.config.MMKVUtils;
import com.lg.starboom.config.Utils;
import com.lg.starboom.event.AppsflyerInit;
import com.lg.starboom.login.dialog.LoadingDialog;

import java.util.Arrays;

/**
 * All login state lives in instance fields of one shared object, so a callback or flag set by one
 * flow stays in place until another flow overwrites it.
 */
public class LoginUtils {
    private static LoginUtils loginUtils;

    /**
     * Creates the instance on first use; every later caller gets that same object, together with
     * its stored callbacks and flags.
     */
    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            loginUtils = new LoginUtils();
        }
        return loginUtils;
    }

    /**
     * Assigned only by firebaseInit, through loginInit, so every method that uses mAuth depends on
     * loginInit having run first.
     */
    private FirebaseAuth mAuth;
    /*google登录*/
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * googleLogin and bingGoogle both launch sign-in with this one request code, so
     * googleonActivityResult can tell them apart only by the googleBing flag.
     */
    private static final int RC_SIGN_IN = 9001;//google登录应答
    private GoogleSignInOptions acct;
    /**
     * Receives the outcome of a Google login. It is read when the result arrives rather than
     * captured when sign-in starts, and setBindErrorCallbacks swaps in a wrapper during a bind.
     */
    private LoginInterfaceJson googleloginInterfaceJson;

    /*google绑定*/
    private static final int RC_SIGN_INBINDING = 9003;

    /*facebook登录*/
    private CallbackManager mCallbackManager;
    /**
     * Receives Facebook login success or failure. Like the Google field, it is replaced by the
     * error-forwarding wrapper while a Facebook bind is in progress.
     */
    private LoginInterfaceJson facebookloginInterfaceJson;
    /**
     * GOOGLE and FACEBOOK are the type strings that reLogin's switch matches to build a
     * credential.
     */
    public static final String GOOGLE = "Google";
    public static final String FACEBOOK = "Facebook";
    public static final String Email = "Email";
    public static final String Phone = "Phone";
    public static final String FirebaseUi = "FirebaseUi";
    public static final String LoginOut = "Login out";
    public static final String LoginClose = "Login close";
    public static final String LoginDele = "Login dele";
    public static final String GOOGLEGAMEPLAY = "google game play";
    /**
     * getUserToken substitutes this string for either re-authentication failure, so callers
     * compare a single value rather than parsing exception text.
     */
    public static String AUTHERROR = "FirebaseAuthRecentLoginRequiredException";
    private static final String FacebookLogin = "act_login_account_facebook";
    private static final String GoogleLogin = "act_login_account_google";
    private static final String BingFacebookLogin = "act_bond_account_facebook";
    private static final String BingGoogleLogin = "act_bond_account_google";
    private static final String BingFailed = "act_bond_account_failed";
    private static final String GuestLogin = "act_login_account_guest";
    private FragmentManager fragmentManager;
    /**
     * Set by reLogin to the bond-account event name that matches the provider being
     * re-authenticated.
     */
    private String guestType;

    /**
     * @param email          注册时候的邮箱
     * @param password       注册的 密码
     * @param loginInterface 回调包含自己的判断处理
     */
    public void createEmailLogin(String email, String password, LoginInterfaceJson loginInterface) {
        // Only creates a new account. Unlike emailLogin, an address that is already registered is
        // returned to the caller as an error and is not retried as a sign-in.
        LogUtils.Log("email");
        // The listener is tied to the current game activity, so under the Play Services Task API
        // it is dropped if that activity stops first, and the callback then never fires.
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            loginInterface.onfull(user);
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "creatEmailLogin", "");
                        } else {
                            // If sign in fails, display a message to the user.
                            LogUtils.Log("email" + task.getException() + task.isComplete());
                            // An address in use is recognised only by this exact English message
                            // text. Any other failure, including a differently worded message,
                            // becomes the generic 验证失败.
                            if (task.getException().getMessage().contains("The email address is already in use by another account.")) {
                                loginInterface.onError("邮箱被使用");//邮箱被使用
                            } else {
                                loginInterface.onError("验证失败");
                            }
                            // The error event is sent for both failure branches and carries the
                            // exception text and completion state.
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "creatEmailLogin_error", task.getException() + "::::::" + task.isComplete());
                        }
                    }
                });

    }

    /**
     * @param email          注册时候的邮箱
     * @param password       注册的 密码
     * @param loginInterface 回调包含自己的判断处理
     */
    public void emailLogin(String email, String password, LoginInterfaceJson loginInterface) {
        // Attempts registration first, so a new address is registered and signed in with a single
        // call.
        LogUtils.Log("email");
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = task.getResult().getUser();
                            loginInterface.onfull(user);
                            if (user != null && user.getUid() != null) {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "emailLogin", "" + user.getUid() + ":::::" + user.toString());
                            } else {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "emailLogin", "firebase空");
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            LogUtils.Log("email" + task.getException() + task.isComplete());
                            // Example: an address that already has an account makes creation fail
                            // with the in-use message, so emailLogins runs with the same email,
                            // password and callback. That callback therefore gets the sign-in
                            // outcome instead of an error.
                            if (task.getException().getMessage().contains("The email address is already in use by another account.")) {
                                // 邮箱已注册则直接登录
                                emailLogins(email, password, loginInterface);
                            } else {
                                loginInterface.onError("验证失败");
                            }
                            // This event is sent even when the fallback sign-in follows, so an
                            // emailLogin_error event does not by itself mean the login failed.
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "emailLogin_error", task.getException() + "::::::" + task.isComplete());
                        }
                    }
                });

    }

    /**
     * Plain password sign-in. Every failure reaches the caller as 验证失败, and the Firebase message
     * is only logged.
     */
    public void emailLogins(String email, String password, LoginInterfaceJson loginInterface) {
        LogUtils.Log("进入登录");
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = task.getResult().getUser();
                            loginInterface.onfull(user);
                            if (user != null && user.getUid() != null) {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "emailLogins", user.getUid() + ":::::" + user.toString());
                            } else {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "emailLogins", "firebase 空");
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            loginInterface.onError("验证失败");
                            LogUtils.Log(task.getException().getMessage());
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "emailLogins_error", task.getException() + "::::::" + task.isComplete());
                        }
                    }
                });
    }

    /*facebook登录授权结束采回调*/
    private void facebookonActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes each activity result to the Facebook SDK, which delivers it to the callback
        // registered in facebookLoginInit.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /*facebook初始化*/
    public void facebookLoginInit() {
        /*facebook登录*/
        mCallbackManager = CallbackManager.Factory.create();
        // The button is never added to a layout; it serves only to register the callback below
        // with mCallbackManager.
        LoginButton loginButton = new LoginButton(GameConfig.getInstance().getActivity());
        loginButton.setReadPermissions("email", "public_profile");
        loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Set only by bingFacebook. A bind needs the raw access token for the caller's own
                // linking, so no Firebase sign-in happens on that path.
                if (facebookBing) {
                    facebookLoginInterfaceToken.onfull(loginResult.getAccessToken().getToken());
                    // Cleared after one use, so the next Facebook result is handled as a normal
                    // login again.
                    facebookBing = false;
                } else {
                    handleFacebookAccessToken(loginResult.getAccessToken().getToken(), facebookloginInterfaceJson);
                }
            }

            @Override
            public void onCancel() {
                LogUtils.Log("onCancel");
                // During a bind this field holds the wrapper from setBindErrorCallbacks, so the
                // cancel message reaches the bind's token callback instead.
                facebookloginInterfaceJson.onError("取消登录");
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.Log("onError");
                facebookloginInterfaceJson.onError(error.getMessage());
            }
        });
    }

    /**
     * Set by bingFacebook and cleared by facebookBt or by a delivered bind token. It decides where
     * the next Facebook success goes.
     */
    private boolean facebookBing = false;

    public void facebookBt(LoginInterfaceJson loginInterfaceJson) {
        // Clearing the flag stops an unfinished bind from diverting this login's token away from
        // Firebase sign-in.
        facebookBing = false;
        facebookloginInterfaceJson = loginInterfaceJson;
        // Requests only public_profile here, although the hidden button was set up with email and
        // public_profile.
        LoginManager.getInstance().logInWithReadPermissions(GameConfig.getInstance().getActivity(), Arrays.asList("public_profile"));
    }

    private void firebaseInit() {
        mAuth = FirebaseAuth.getInstance();
    }

    /* facebook登录成功拿到令牌去处理登录*/
    public void handleFacebookAccessToken(String token, LoginInterfaceJson loginInterface) {
        // Public, so a caller that already holds a Facebook access token can sign in to Firebase
        // without going through the Facebook screen.
        AuthCredential credential = FacebookAuthProvider.getCredential(token);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = task.getResult().getUser();
                            loginInterface.onfull(user);
                            if (user != null && user.getUid() != null) {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "facebook_login", user.getUid() + ":::" + user.toString());
                            } else {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "facebook_login", "firenase 空");
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            loginInterface.onError(task.getException().getMessage());
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "facebook_login_error", task.getException() + "::::::" + task.isComplete());
                        }
                    }
                });
    }

    /**
     * google令牌初始化
     */
    private void googleinit() {
        // requestIdToken with this string resource makes the returned account carry an ID token,
        // which firebaseAuthWithGoogle and Google binding both need.
        String googleid = GameConfig.getInstance().getResourcesStr(R.string.sg_google);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleid)
                .requestEmail()
                .build();
        // Uses the activity current at init time. googleLogin and bingGoogle reuse this client.
        mGoogleSignInClient = GoogleSignIn.getClient(GameConfig.getInstance().getActivity(), options);
    }

    /*拿去google登录UI处理授权*/
    public void googleLogin(LoginInterfaceJson loginInterface) {
        // The callback is stored because the result arrives later through
        // fireBaseonActivityResult, not as a return value.
        // Clearing googleBing means a bind that was left unfinished cannot divert this login's token.
        googleBing = false;
        googleloginInterfaceJson = loginInterface;
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        GameConfig.getInstance().getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /*google授权结束进行回调*/
    private void googleonActivityResult(int requestCode, int resultCode, Intent data) {

        // Only results for RC_SIGN_IN are handled; results with any other request code pass
        // through untouched.
        if (requestCode == RC_SIGN_IN) {
            LogUtils.Log("googleonActivityResult");
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the Google sign-in failed or was cancelled,
                // which sends control to the catch block.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (googleBing) {
                    // Bind path: the ID token goes straight to the bind callback and no Firebase
                    // sign-in happens.
                    googleLoginInterfaceToken.onfull(account.getIdToken());
                    googleBing = false;
                } else {
                    firebaseAuthWithGoogle(account.getIdToken());
                }

            } catch (ApiException e) {
                LogUtils.Log(e.getLocalizedMessage() + "::");
                // During a bind, googleloginInterfaceJson is the setBindErrorCallbacks wrapper, so
                // this error reaches the bind's token callback.
                googleloginInterfaceJson.onError(e.getLocalizedMessage());
            }
        }
    }

    private void firebaseAuthWithGoogle(final String idToken) {
        // Only the Google ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        LogUtils.Log("onComplete::");
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = task.getResult().getUser();
                            // Reads the field at completion time, so whichever callback
                            // googleLogin or setBindErrorCallbacks stored last gets the user.
                            googleloginInterfaceJson.onfull(user);
                            if (user != null && user.getUid() != null) {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "google_login", user.getUid() + ":::" + user.toString());
                            } else {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "google_login", "firebase 空");
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            googleloginInterfaceJson.onError(task.getException().getMessage());
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "google_login_error", task.getException() + "::::::" + task.isComplete());
                        }
                    }
                });
    }

    /* 重写回调结果让后面所有组件一处理回调结果*/
    public void fireBaseonActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to both providers in this order; each one decides for itself
        // whether the result belongs to it.
        googleonActivityResult(requestCode, resultCode, data);
        facebookonActivityResult(requestCode, resultCode, data);
    }

    /*主动要调用*/
    public void loginInit() {
        // Order matters only for mAuth: the other two steps build provider clients, while mAuth
        // must exist before any Firebase call.
        firebaseInit();
        googleinit();

        facebookLoginInit();

    }

    /*退出所有登录*/
    public void firebaseSignOut() {
        // The try covers only the sign-out report, so a failure while reading the user cannot stop
        // the sign-out steps below.
        try {
            FirebaseUser firebaseUser = mAuth.getCurrentUser();
            if (firebaseUser != null && firebaseUser.getUid() != null) {
                AppsflyerInit.getInstance().sdkEvent("lg_login", "login_out", firebaseUser.getUid() + ":::" + firebaseUser.toString());
            } else {
                AppsflyerInit.getInstance().sdkEvent("lg_login", "login_out", "firebase null");
            }
        } catch (Exception e) {
        }
        // Firebase sign out
        FirebaseAuth.getInstance().signOut();
        // Google sign-out runs asynchronously with an empty listener, so the local clean-up below
        // goes ahead without waiting for it.
        if (mGoogleSignInClient != null) {
            // Google sign out
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(GameConfig.getInstance().getActivity(),
                            new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                }
                            });

        }
        // Signs out of Facebook, then clears the stored loginType, notifies the game manager,
        // empties the token and clears the time tips.
        LoginManager.getInstance().logOut();
        MMKVUtils.getInstance().removeDev("loginType");
        GameConfig.getInstance().getGameManagerInterface().onLoginSignOut();
        GameConfig.getInstance().setToken("");
        Utils.getInstance().clearTimeTips();
    }

    /**
     * Returns the string stored under key in the application's manifest meta-data. Any exception,
     * including a missing meta-data bundle, yields null.
     */
    private String getMetaDataFromApplication(String key) {
        try {
            return GameConfig.getInstance().getActivity().getPackageManager().getApplicationInfo(GameConfig.getInstance().getActivity().getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 匿名登录
     *
     * @param loginInterface
     */
    public void signInAnonymously(LoginInterfaceJson loginInterface) {
        mAuth.signInAnonymously()
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // On failure the callback gets the exception's toString concatenated with
                        // an empty string, which becomes "null" when there is no exception.
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            loginInterface.onfull(user);
                        } else {
                            // If sign in fails, display a message to the user.
                            loginInterface.onError(task.getException() + "");
                        }
                    }
                });
    }

    /**
     * Created lazily by showLoading and reset to null by dismiss.
     */
    private LoadingDialog loadingDialog;

    /*获取当前登录用户*/
    public FirebaseUser getFirebaseUser() {
        // Returns null when no one is signed in.
        return mAuth.getCurrentUser();
    }


    /**
     * 获取用户token
     */
    public void getUserToken(UserTokenInterface userTokenInterface) {
        // Passing true forces Firebase to fetch a fresh ID token rather than return a cached one.
        // A signed-in current user is required.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                if (task.isSuccessful()) {
                    String idToken = task.getResult().getToken();
                    userTokenInterface.onfull(idToken);
                } else {
                    String message = task.getException() + "";
                    // Example: a failure whose text contains
                    // FirebaseAuthRecentLoginRequiredException or FirebaseAuthInvalidUserException
                    // is replaced by AUTHERROR; any other text is passed on unchanged.
                    if (message.contains("FirebaseAuthInvalidUserException") || message.contains("FirebaseAuthRecentLoginRequiredException")) {
                        message = LoginUtils.AUTHERROR;
                    }
                    userTokenInterface.onError(message);
                    Log.e("gcers", "成功失败" + task.getException());
                }
            }

        });
    }

    /*发送邮件重置密码*/
    public void setEmailPas(String email, LoginInterface loginInterface) {
        // Read before the request and passed to succ. Sending a reset email does not need a
        // signed-in user, so this value may be null.
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        mAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            LogUtils.Log("发送成功");
                            loginInterface.succ(firebaseUser);
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "setEmailPas", "");
                        } else {
                            LogUtils.Log("发送失败" + task.getException().toString());
                            // Every send failure uses the fixed code 1118481, with the exception
                            // text as the message.
                            loginInterface.error(1118481, task.getException().toString());
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "setEmailPas_error", task.getException().toString());
                        }
                    }
                });
    }

    /*绑定邮箱注册账户*/
    public void bingEmail(String email, String pass, LoginInterface loginInterface) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, pass);
        // Linking needs a signed-in account, so the user-null case stops here with code 17 and a
        // network-error toast.
        if (mAuth.getCurrentUser() == null) {
            AppsflyerInit.getInstance().sdkEvent("lg_login", "bingEmail", "user null");
            loginInterface.error(17, "user null");
            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.net_error));
            return;
        }
        // Links the email credential to the current user, so that account can also be entered with
        // the email and password.
        mAuth.getCurrentUser().linkWithCredential(credential)
                .addOnCompleteListener(GameConfig.getInstance().getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = task.getResult().getUser();
                            LogUtils.Log("绑定成功");
                            loginInterface.succ(user);
                            if (user != null && user.getUid() != null) {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "bingEmail", user.getUid() + ":::" + user.toString());
                            } else {
                                AppsflyerInit.getInstance().sdkEvent("lg_login", "bingEmail", "firebase null ");
                            }
                        } else {
                            LogUtils.Log("绑定失败" + task.getException().toString());
                            // Example: a link refused because the last login is too old gives code
                            // 4402; any other link failure, such as an address already in use,
                            // gives 4403.
                            if (task.getException().toString().contains("FirebaseAuthRecentLoginRequiredException") || task.getException().toString().contains("This operation is sensitive and requires recent authentication")) {
                                loginInterface.error(4402, task.getException().toString());
                            } else {
                                loginInterface.error(4403, task.getException().toString());
                            }
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "bingEmail_error", task.getException().toString());
                        }

                    }
                });
    }

    /*邮箱绑定游客*/
    public void guestBingEmail(String email, String pass) {
        AuthCredential credential = EmailAuthProvider.getCredential(email, pass);
        // This links the email credential to the guest account, which keeps its uid. The result
        // is only logged, and no caller is notified.
        mAuth.getCurrentUser().linkWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            LogUtils.Log("绑定成功");
                        } else {
                            LogUtils.Log("绑定失败" + task.getException().toString());
                        }
                    }
                });

    }

    /*邮箱更换*/
    public void updateEmail(String mail, LoginInterface loginInterface) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // Same user-null guard as bingEmail, with code 17 and a network-error toast.
        if (firebaseUser == null) {
            AppsflyerInit.getInstance().sdkEvent("lg_login", "updateEmail_error", "user null");
            loginInterface.error(17, "user null");
            GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.net_error));
            return;
        }
        firebaseUser.updateEmail(mail).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogUtils.Log("更新成功邮箱");
                    // The user is read again after the change, so succ receives the current user
                    // state after the update.
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    loginInterface.succ(firebaseUser);
                    if (firebaseUser != null && firebaseUser.getUid() != null) {
                        AppsflyerInit.getInstance().sdkEvent("lg_login", "updateEmail", firebaseUser.getUid() + "::::" + firebaseUser.toString());
                    } else {
                        AppsflyerInit.getInstance().sdkEvent("lg_login", "updateEmail", "firebase null ");
                    }

                } else {
                    LogUtils.Log("更新失败" + task.getException().toString());
                    // Failures are all reported with code 17, whatever Firebase's reason was.
                    loginInterface.error(17, task.getException().toString());
                    AppsflyerInit.getInstance().sdkEvent("lg_login", "updateEmail_error", task.getException().toString());
                }
            }
        });
    }

    /*更换新密码*/
    public void updatePass(String pass, LoginInterface loginInterface) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        firebaseUser.updatePassword(pass).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    LogUtils.Log("更新成功密码");
                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    // Any exception thrown by the reporting or by succ itself is caught and turned
                    // into error(17, "error") with a password-error toast.
                    try {
                        if (firebaseUser != null && firebaseUser.getUid() != null) {
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "updatePass", firebaseUser.getUid() + "::::");
                        } else {
                            AppsflyerInit.getInstance().sdkEvent("lg_login", "updatePass", "firebase 用户ID为空");
                        }
                        loginInterface.succ(firebaseUser);
                    } catch (Exception e) {
                        AppsflyerInit.getInstance().sdkEvent("lg_login", "updatePass", "更新出现异常" + e.getMessage());
                        loginInterface.error(17, "error");
                        GameConfig.getInstance().onToast(GameConfig.getInstance().getResourcesStr(R.string.bing_pass_eeror));
                    }

                } else {
                    LogUtils.Log("更新失败" + task.getException().toString());
                    // Like updateEmail, every failure uses code 17 and carries the exception text.
                    loginInterface.error(17, task.getException().toString());
                    AppsflyerInit.getInstance().sdkEvent("lg_login", "updatePass", task.getException().toString());
                }
            }
        });
    }

    /**
     * @param fragmentManager
     */
    public void showLoading(FragmentManager fragmentManager) {
        // One dialog instance is reused until dismiss clears it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.show(fragmentManager, "load");
    }

    public void dismiss() {
        if (loadingDialog != null) {
            GameConfig.getInstance().getActivity().getFragmentManager().beginTransaction().remove(loadingDialog);
            loadingDialog.dismiss();
            // Clearing the reference makes the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }

    /*重新登陆刷新token*/
    public void reLogin(String type, String token, LoginInterfaceToken loginInterface) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        AuthCredential credential = null;
        // Builds the credential for the requested provider from a token the caller already holds,
        // such as one delivered by bingGoogle or bingFacebook.
        switch (type) {
            case FACEBOOK:
                credential = FacebookAuthProvider.getCredential(token);
                guestType = BingFacebookLogin;
                break;
            case GOOGLE:
                credential = GoogleAuthProvider.getCredential(token, null);
                guestType = BingGoogleLogin;
                break;
        }
        // Reauthenticate refreshes the last-login time of the existing account without changing
        // which account is signed in.
        firebaseUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // On success the callback receives the task's toString, not a token.
                    loginInterface.onfull(task.toString());
                    AppsflyerInit.getInstance().sdkEvent("lg_login", "relogin", type);
                } else {
                    loginInterface.onError(task.getException().toString());
                    AppsflyerInit.getInstance().sdkEvent("lg_login", "relogin_error", task.getException().toString());
                }
            }
        });
    }

    /**
     * Receives the raw Google ID token when a bind completes.
     */
    public LoginInterfaceToken googleLoginInterfaceToken;

    /*google绑定*/
    public void bingGoogle(LoginInterfaceToken loginInterface) {
        googleLoginInterfaceToken = loginInterface;
        // Must be set before the result arrives, so googleonActivityResult sends the token here
        // rather than into a Firebase sign-in.
        googleBing = true;
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Uses RC_SIGN_IN, the same code as googleLogin, so the result takes the same handler.
        GameConfig.getInstance().getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
        // Runs after the sign-in screen launches, but the result arrives asynchronously later, so
        // the error wrapper is in place before it is needed.
        setBindErrorCallbacks(loginInterface);
    }

    /**
     * Set by bingGoogle and cleared by googleLogin or by a delivered bind token.
     */
    private boolean googleBing = false;

    /*facebook绑定*/
    public LoginInterfaceToken facebookLoginInterfaceToken;

    public void bingFacebook(LoginInterfaceToken loginInterface) {
        facebookBing = true;
        facebookLoginInterfaceToken = loginInterface;
        LoginManager.getInstance().logInWithReadPermissions(GameConfig.getInstance().getActivity(), Arrays.asList("public_profile"));
        // The wrapper replaces the Google callback field as well, so a later Google failure also
        // reaches this bind's callback until googleLogin stores a new callback.
        setBindErrorCallbacks(loginInterface);
    }

    public void setBindErrorCallbacks(LoginInterfaceToken loginInterface) {
        // One wrapper object is shared by both fields, so any Google or Facebook failure goes to
        // the given token callback until the fields are reassigned.
        googleloginInterfaceJson = facebookloginInterfaceJson = new LoginInterfaceJson() {
            // Intentionally empty: successful binds deliver tokens through the token callback
            // fields, so this wrapper only ever passes on failures.
            @Override
            public void onfull(FirebaseUser user) {
                /*不做判断只有失败*/
            }

            @Override
            public void onError(String msg) {
                loginInterface.onError(msg);
            }
        };
    }
}
