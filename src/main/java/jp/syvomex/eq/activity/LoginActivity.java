/*
 * Runs the app's sign-in screen, building its views in code and taking the user through password
 * login, social login (Facebook, Twitter, Google), sign-up and password reset. onCreate measures
 * the display, registers the Facebook callback and builds either the login form or the sign-up
 * form, depending on the "showPattern" extra. Every button goes through addLoginButton, whose
 * click handler starts LoginTask, RegistTask or ResetPassTask after a 300 ms delay, or opens the
 * sign-up page. Social sign-ins come back through onActivityResult or the Facebook callback into
 * authorize. A login the server accepts ends in saveSession and then end, while pageNum tracks the
 * visible sub-page so Back and Home can step back.
 */
package jp.syvomex.eq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.syvomex.eq.R;
import jp.syvomex.eq.helper.movie.SessionHelper;
import jp.syvomex.eq.movie.MovieData;
import jp.syvomex.eq.tool.MyGoogleAnalyticsTracker;
import jp.syvomex.eq.tool.MyToast;
import jp.syvomex.eq.tool.WindowSize;
import jp.syvomex.eq.util.MyDialog;
import jp.syvomex.eq.util.MyPreferenceManager;
import jp.syvomex.eq.util.MyStrictMode;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.util.ViewUtil;
import jp.syvomex.eq.view.EQFormDialog;
import jp.syvomex.eq.view.LoadingView;
import jp.syvomex.eq.view.LoginTextView;
import jp.syvomex.eq.view.LoginViewNew;
import jp.syvomex.eq.view.MyEditTextView;
import jp.syvomex.eq.view.MyView;
import jp.syvomex.eq.view.WhiteTextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.auth.AccessToken;

/**
 *
 * ログインActivity.
 *
 */
public class LoginActivity extends Activity {

	/* 外部参照用 */
	public final static int SHOW_NORMAL = 1;
	/**
	 * The show modes are read from the "showPattern" extra in onCreate. SHOW_REGIST opens the
	 * sign-up page first, SHOW_EXCHANGE and SHOW_AUTO_LOGOUT put a message dialog over the login
	 * page, and any other value, SHOW_NOTICE included, shows the plain login page.
	 */
	public final static int SHOW_REGIST = 2;
	public final static int SHOW_EXCHANGE = 3;
	public final static int SHOW_NOTICE = 4;
	public final static int SHOW_AUTO_LOGOUT = 5;

	// ログインページ表示時のpageNum値
	private static final int PAGE_LOGIN = 0;
	// 仮登録ページ表示時のpageNum値
	private static final int PAGE_REGIST = 1;
	// 本登録(仮登録完了)ページ表示時のpageNum値
	private static final int PAGE_REGIST_FINISH = 2;
	// パスワードリセットページ表示時のpageNum値
	private static final int PAGE_RESET = 3;
	// パスワード変更処理完了ページ表示時のpageNum値
	private static final int PAGE__PASS_RESET_FINISH = 5;

	public static final String TAG = "LoginActivity";

	/* 変数 */
	Context context;

	/* SNSアカウント情報 */
	String token;
	/**
	 * Set only by the Google and Twitter branches of onActivityResult, and sent as "tkns" when
	 * non-empty. Like the other account fields here, it is never cleared, so a value from an
	 * earlier sign-in attempt in the same activity is still sent by a later one.
	 */
	String tokenSecret;
	/**
	 * The service's user id (Google's do not fit a long); authorize sends "u" only when it is set.
	 */
	String userId;
	/**
	 * userName goes out as "nm", email as "addr" and photoUrl as "photo", each only when
	 * non-empty. saveSession also stores email as the remembered address.
	 */
	String userName;
	String email;
	String photoUrl;

	/**
	 * The activity itself, used wherever an Activity rather than the application context is
	 * needed: dialogs, startActivity, startActivityForResult and finish.
	 */
	Activity act;
	// リソース
	Resources res;
	// ボタンのサイズ
	private int buttonW;
	private int buttonH;

	/**
	 * These LayoutParams objects are single shared instances passed to many addView calls, so
	 * changing the margins on one of them would change every view that uses it. Per-view margins
	 * are set on fresh anonymous LayoutParams instead.
	 */
	private int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int fillParent = ViewGroup.LayoutParams.FILL_PARENT;
	private ViewGroup.LayoutParams wrapWrapParams = new LinearLayout.LayoutParams(wrapContent, wrapContent);
	private ViewGroup.LayoutParams fillWrapParams = new LinearLayout.LayoutParams(fillParent, wrapContent);
	private ViewGroup.LayoutParams fillFillParams = new LinearLayout.LayoutParams(fillParent, fillParent);
	RelativeLayout wholeLayout;

	private int titleW;
	private int textW;
	// テキストカラー
	private int textC;
	private int editH;

	private int editW;

	/**
	 * All server calls go through this object and run in AsyncTask.doInBackground, off the UI
	 * thread.
	 */
	private SendSocket ss;

	private LinearLayout loginPage;
	private LinearLayout registPage;
	private LinearLayout resetPassPage;
	private LinearLayout resetPassFinishPage;
	private MyEditTextView editTextId;
	private MyEditTextView editTextPass;
	private MyEditTextView editTextIdNew;
	private MyEditTextView editTextPassNew;
	private MyEditTextView editTextPassNew2;
	private MyEditTextView editTextNoticeMail;

	private int padding;
	private int halfPadding;
	private int doublePadding;
	private LoadingView loadingView;
	private LoadingView loadingView2;
	// ログイン画面
	private EQFormDialog loginForm;
	// 仮登録画面
	private MyView registForm;

	/**
	 * Stays SHOW_NORMAL unless the starting intent supplies another mode.
	 */
	private int showPattern = SHOW_NORMAL;
	// どのアクティビティから呼び出されたか
	private int active = -1;

	// ディスプレイ幅
	private int dispWidth = 0;
	// ディスプレイ高さ
	private int dispHeight = 0;
	// ディスプレイ短軸
	private int displayMinSize = 0;
	//ディスプレイ長軸
	private int displayMaxSize = 0;

	// 表示しているページ数
	private int pageNum = 0;
	// 保存済みアドレス
	private String defAddress;

	// GAトラッカー
	private GoogleAnalyticsTracker gaTracker;
	// facebook用コールバック登録
	private CallbackManager callbackManager;

	/**
	 * Holds the preference keys this screen uses: "FB_TOKEN", written on Facebook success;
	 * "MAIL_ADDRESS", read to prefill the login field and written by saveSession; and "LOGOUTED",
	 * removed on every successful login.
	 */
	MyPreferenceManager mPref = new MyPreferenceManager();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*ビュー表示*/
		setContentView(R.layout.login);

		MyStrictMode.off();
		act = LoginActivity.this;
		context = getApplicationContext();
		res = getResources();
		ss = new SendSocket(context);

		// This must run after res is assigned, because it reads a colour resource, and before any
		// view is built, because every page builder reads the sizes and paddings it sets.
		getSizes();

		//#####Facebook#####
		// Facebook SDK初期化
		FacebookSdk.sdkInitialize(context);

		// コールバック生成
		callbackManager = CallbackManager.Factory.create();
		// 結果コールバック登録
		LoginManager.getInstance().registerCallback(callbackManager,
		new FacebookCallback<LoginResult>() {
			// 成功
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.e(TAG, "[FB onComplete]");
				// The toast depends on whether the token is empty. authorize is called either way
				// and hides the loading view itself when the token is empty.
				token = loginResult.getAccessToken().getToken();
				mPref.set("FB_TOKEN", token, context, 5);
				MyToast.makeText(LoginActivity.this,
				(null != token && token.length() > 0) ? R.string.auth_success : R.string.auth_failed,
				Toast.LENGTH_SHORT).show();
				// The argument is sent unchanged as the "s" field. The Google and Twitter paths
				// pass their request codes in the same position.
				authorize(32665);
			}

			//キャンセル
			@Override
			public void onCancel() {
				Log.e(TAG, "[FB onCancel]");
			}

			@Override
			public void onError(FacebookException exception) {
				Log.e(TAG, "[onError]"+exception.toString()+":"+exception.getMessage());
				MyToast.makeText(LoginActivity.this, R.string.auth_failed, Toast.LENGTH_SHORT).show();
				// onActivityResult made the loading view visible before forwarding to
				// callbackManager, so this hides it again.
				loadingView.setVisibility(View.GONE);
			}
		}
		);
		//#####Facebook#####

	    wholeLayout = (RelativeLayout)findViewById(R.id.main);

	    // Focusing the root layout means no edit field holds focus when the screen first appears.
	    wholeLayout.setFocusable(true);
	    wholeLayout.setFocusableInTouchMode(true);
	    wholeLayout.requestFocus();

	    gaTracker = MyGoogleAnalyticsTracker.startTracker(this);

	    Intent intent = getIntent();
	    // active is passed on to CMActivity in end(), but only when it is zero or more.
	    active = intent.getIntExtra("active", -1);
		showPattern = intent.getIntExtra("showPattern", SHOW_NORMAL);
		if (showPattern == SHOW_REGIST) {
			viewRegistPage();
		} else {
			if (showPattern == SHOW_EXCHANGE) {
				new MyDialog(act, null, res.getString(R.string.auth_please_login)).show();
			} else if (showPattern == SHOW_AUTO_LOGOUT) {
				new MyDialog(act, null, res.getString(R.string.auth_logouted)).show();
			}
			viewLoginPage();
		}
	}

	/**
	 * Derives every size from the display, using integer arithmetic that truncates. For example,
	 * with 720×1280: padding 25, halfPadding 12, doublePadding 50, titleW 25, textW 23, editW 504,
	 * editH 90, buttonW 453, buttonH 102.
	 */
	public void getSizes() {
		WindowSize windowSize = new WindowSize(context);
		dispWidth = windowSize.getWidth();
		dispHeight = windowSize.getHeight();

		// Taking the shorter and longer sides separately gives the same sizes in portrait and
		// landscape.
		displayMinSize = (dispWidth < dispHeight) ? dispWidth:dispHeight;

		displayMaxSize = (dispWidth < dispHeight) ? dispHeight:dispWidth;
		padding = displayMaxSize / 50;
		halfPadding = padding / 2;
		doublePadding = padding * 2;

		titleW = displayMinSize * 36 / 1000;
		textW = displayMinSize * 32 / 1000;
		textC = res.getColor(R.color.eq_activity_text);

		editW = displayMinSize * 70 / 100;
		editH = editW * 18 / 100;

		buttonW = displayMinSize * 302 / 480;
		buttonH = buttonW * 68 / 302;
	}

	/**
	 * Builds the login form from anonymous subclasses whose initializer blocks configure each
	 * view, and fills loginForm, loginPage, editTextId and editTextPass. The loading view is added
	 * last so that it sits above the form in the RelativeLayout. Button handlers and
	 * onActivityResult expect it to exist.
	 */
	private void viewLoginPage() {

		wholeLayout.addView(loginForm = new EQFormDialog(this, displayMinSize, displayMaxSize, false) {
		{
			show();
			setTitle(R.string.login);
			getCloseView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					act.finish();
				}
			});
			// The inset is 4.2% of the short side on the left, right and bottom, with none on top.
			setParentPadding(displayMinSize * 42 / 1000, 0, displayMinSize * 42 / 1000, displayMinSize * 42 / 1000);
			addV(loginPage = new LinearLayout(context) {
			{
				setLayoutParams(new LinearLayout.LayoutParams(fillParent, fillParent));
				setOrientation(LinearLayout.VERTICAL);
				//利用規約
				addView(new TextView(context) {
				{
					setPadding(0, 0, 0, padding);
					setTextSize(TypedValue.COMPLEX_UNIT_PX, titleW);
					setTextColor(textC);
					SpannableString spanString = new SpannableString(res.getString(R.string.auth_agreement));
					// The link ranges come from integer string resources. Each must parse as an
					// int, and each start and end must lie within the agreement text with start
					// not after end, or parseInt or setSpan throws while the page is being built.
					int agreeStart = Integer.parseInt(res.getString(R.string.auth_agree_s));
					int agreeEnd = Integer.parseInt(res.getString(R.string.auth_agree_e));
					int privacyStart = Integer.parseInt(res.getString(R.string.auth_privacy_s));
					int privacyEnd = Integer.parseInt(res.getString(R.string.auth_privacy_e));
					// The base address ends in the path resource; the two spans add
					// "agreement.html" and "privacy.html" to it.
					final String url = "https://info.example/android/info/"+res.getString(R.string.path);
					spanString.setSpan(new ClickableSpan() {
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(res.getColor(R.color.link_blue));
						}
						@Override
						public void onClick(View widget) {
							// The browser intent is fired from a new thread. Any exception is
							// caught there; the agreement link logs it and the privacy link drops
							// it.
							new Thread(
							new Runnable() {
								public void run() {
									try {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "agreement.html"));
										act.startActivity(browserIntent);
									} catch (Exception ex) {
										Log.e(TAG, ex.toString());
									}
								}
							}).start();
						}
					}, agreeStart, agreeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spanString.setSpan(new ClickableSpan() {
						@Override
						public void updateDrawState(TextPaint ds) {
							ds.setColor(res.getColor(R.color.link_blue));
						}
						@Override
						public void onClick(View widget) {
							new Thread(
							new Runnable() {
								public void run() {
									try {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "privacy.html"));
										act.startActivity(browserIntent);
									} catch (Exception ex) {
									}
								}
							}).start();
						}
					}, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					setText(spanString);
					// Without LinkMovementMethod the ClickableSpans would draw in link colour but
					// never receive clicks.
					setMovementMethod(LinkMovementMethod.getInstance());
				}
				}, new LinearLayout.LayoutParams(fillParent, wrapContent));

				LoginViewNew viewNew;
				// Asks Facebook for the "user_friends" read permission. The result comes back
				// through onActivityResult into callbackManager and then into the callback
				// registered in onCreate.
				viewNew = new LoginViewNew(context, displayMinSize, 1, new OnClickListener() {
					@Override
					public void onClick(View view) {
						com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("user_friends"));
					}
				});
				addView(viewNew);

				viewNew = new LoginViewNew(context, displayMinSize, 2, new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent newIntent = new Intent(context, TwitterOAuthActivity.class);
						// This request code, and 4004 for Google below, are the ones
						// onActivityResult accepts and passes to authorize as the service type.
						act.startActivityForResult(newIntent, 4003);
					}
				});
				addView(viewNew);

				// The Google button is added only on API level 14 and above.
				if (Build.VERSION.SDK_INT > 13) {
					viewNew = new LoginViewNew(context, displayMinSize, 3, new OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent newIntent = new Intent(context, GoogleOAuthActivity.class);
							act.startActivityForResult(newIntent, 4004);
						}
					});
					addView(viewNew);
				}
				//通常ログイン
				addView(new LinearLayout(context) {
				{
					setPadding(0, halfPadding, 0, halfPadding);
					setGravity(Gravity.CENTER_VERTICAL);
					addView(new View(context) {
						{
							setBackgroundColor(res.getColor(R.color.quiz_data_text));
						}
					}, new LinearLayout.LayoutParams(displayMinSize * 14 / 1000, displayMinSize * 44 / 1000){
						{
							setMargins(0, 0, halfPadding, 0);
						}
					});
					addView(new TextView(context) {
						{
							setTextColor(textC);
							setTextSize(TypedValue.COMPLEX_UNIT_PX, textW);
							setText(R.string.normal_login);
						}
					});
				}
				}, fillWrapParams);

				//通常ログインの値表示
				Object defAddressObj = mPref.get("MAIL_ADDRESS", context, 5);
				// When saveSession has stored an address, it fills the mail field; otherwise the
				// field shows a grey hint.
				defAddress = (defAddressObj != null)? (String)defAddressObj:null;

				// username,pass入力 + 無料会員＋ログイン = LinearLayout
				addView(new LinearLayout(context) {
				{
					setOrientation(LinearLayout.VERTICAL);
					setGravity(Gravity.CENTER_HORIZONTAL);
					//id
					addView(editTextId = new MyEditTextView(context) {
					{
						setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						setPadding(padding/2, 0, padding/2, 0);
						setTextSize(TypedValue.COMPLEX_UNIT_PX, titleW);
						if ( defAddress != null) {
							setText(defAddress);
						} else {
							setHint(R.string.mail);
							setHintTextColor(Color.LTGRAY);
						}
					}
					}, new LinearLayout.LayoutParams(fillParent, editH));
					//pass
					addView(editTextPass = new MyEditTextView(context) {
					{
						setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
						setPadding(padding/2, 0, padding/2, 0);
						setTextSize(TypedValue.COMPLEX_UNIT_PX, titleW);
						setHint(R.string.pw);
						setHintTextColor(Color.LTGRAY);
					}
					}, new LinearLayout.LayoutParams(fillParent, editH){
						{
							setMargins(0, halfPadding, 0, 0);
						}
					});
					addView(new LinearLayout(context) {
					{
						setPadding(0, halfPadding, halfPadding, padding);
						setGravity(Gravity.RIGHT);
						addView(new TextView(context) {
						{
							setTextColor(res.getColor(R.color.link_blue));
							setBackgroundResource(R.drawable.domain_link_back);
							setTextSize(TypedValue.COMPLEX_UNIT_PX, textW);
							setText(R.string.pw_forget);
							setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View view) {
									// pageNum is set before the reset page is built so that Back
									// in onKeyDown returns to the login page.
									pageNum = PAGE_RESET;
									viewResetPassPage();
								}
							});
						}
						});
					}
					}, fillFillParams);
					// addLoginButton uses the string resource both as the label and as the switch
					// key in its click handler, so passing R.string.login here is what makes this
					// a login button.
					addLoginButton(this, R.string.login, R.drawable.next_button);
					//無料会員登録
					addView(new TextView(context) {
					{
					    setGravity(Gravity.CENTER);
						setPadding(0, halfPadding, 0, padding);
						setTextSize(TypedValue.COMPLEX_UNIT_PX, titleW);
						setTextColor(textC);
						setText(R.string.signup_link);
						setLineSpacing(0, 1.2f);
					}
					}, wrapWrapParams);
					addLoginButton(this, R.string.signup, R.drawable.retry_button);
				}
				}, fillWrapParams);
			}
			});
		}
		}, fillFillParams);
		// A fresh LoadingView each time the login page is built; LoginTask, ResetPassTask and
		// authorize all toggle this one.
		wholeLayout.addView(loadingView = new LoadingView(context, displayMinSize));

	}

	/**
	 * Hides the login form when it exists and builds the sign-up form above it. When the activity
	 * starts in SHOW_REGIST mode, loginForm is still null, so Back from this page falls through to
	 * the default handling.
	 */
	private void viewRegistPage() {
		if (loginForm != null) {
			loginForm.setVisibility(View.GONE);
		}
		pageNum = PAGE_REGIST;
		wholeLayout.addView(registForm = new MyView(act, dispWidth, dispHeight, displayMinSize, displayMaxSize, true) {
		{
		    setTitle(R.string.signup);
		    show();
		    hideMenu();
		    addV(registPage = new LinearLayout(context) {
		    {
		        setLayoutParams(fillFillParams);
		        setOrientation(LinearLayout.VERTICAL);
		        setGravity(Gravity.CENTER_HORIZONTAL);
				setPadding(doublePadding, padding, doublePadding, 0);
		        addView(new LinearLayout(context) {
		        {
	                setPadding(0, 0, 0, halfPadding);
		            addView(new LoginTextView(context, textW) {
		            {
		                setText(R.string.mail);
		            }
		            });
		        }
		        }, fillWrapParams);
		        addView(editTextIdNew = new MyEditTextView(context) {
		        {
		            setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		            setPadding(padding/2, 0, 0, 0);
		        }
		        }, new LinearLayout.LayoutParams(fillParent, editH));
		        addView(new LinearLayout(context) {
		        {
		            setPadding(0, 0, 0, halfPadding);
		            addView(new LoginTextView(context, textW) {
		            {
		                setText(R.string.pw_char);
		            }
		            });
		        }
		        }, fillWrapParams);
		        addView(editTextPassNew = new MyEditTextView(context) {
		        {
		            setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		            setPadding(padding/2, 0, 0, 0);
		        }
		        }, new LinearLayout.LayoutParams(fillParent, editH));
		        addView(new LinearLayout(context) {
		        {
		            setPadding(0, 0, 0, halfPadding);
		            addView(new LoginTextView(context, textW) {
		            {
		                setText(R.string.pw_for_check);
		            }
		            });
		        }
		        }, fillWrapParams);
		        addView(editTextPassNew2 = new MyEditTextView(context) {
		        {
		            setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		            setPadding(padding/2, 0, 0, 0);
		        }
		        }, new LinearLayout.LayoutParams(fillParent, editH){
		            {
		                setMargins(0, 0, 0, halfPadding);
		            }
		        });

		        //ドメイン指定
		        ViewUtil vu = new ViewUtil(act, context, padding, displayMinSize);
		        vu.domain(this);

		        addView(new LinearLayout(context) {
		        {
		            setGravity(Gravity.CENTER | Gravity.BOTTOM);
		            addLoginButton(this, R.string.register, R.drawable.next_button);
		        }
		        }, new LinearLayout.LayoutParams(fillWrapParams){
		            {
		                setMargins(0, padding, 0, 0);
		            }
		        });
		    }
		    });
		}
		}, fillFillParams);
		// A second spinner used only by RegistTask, because the sign-up form is a separate view
		// from the login form.
		wholeLayout.addView(loadingView2 = new LoadingView(context, displayMinSize));

		gaTracker.trackPageView("/registPage");
	}

	/**
	 * Reuses loginForm: it hides loginPage, changes the title and adds a new reset page. loginForm
	 * must already exist, which holds because this is reached only from the login page link.
	 */
	private void viewResetPassPage() {
		if (loginPage != null) {
			loginPage.setVisibility(View.GONE);
		}
		loginForm.setTitle(R.string.auth_pw_reset);
		loginForm.addV(resetPassPage = new LinearLayout(context) {
		{
		    setOrientation(LinearLayout.VERTICAL);
		    setLayoutParams(fillFillParams);
		    setGravity(Gravity.CENTER_HORIZONTAL);
		    addView(new LinearLayout(context) {
		    {
			setPadding(0, doublePadding, 0, 0);
		        setGravity(Gravity.CENTER);
		        addView(new TextView(context) {
		        {
		            setTextColor(textC);
		            setTextSize(TypedValue.COMPLEX_UNIT_PX, textW);
		            setText(R.string.auth_pw_reset_msg);
		            setLineSpacing(0, 1.2f);
		        }
		        });
		    }
		    }, fillWrapParams);
		    addView(new LinearLayout(context) {
		    {
		        setPadding(0, doublePadding, 0, halfPadding);
		        addView(new LoginTextView(context, textW) {
		        {
	                    setText(R.string.mail);
		        }
		        });
		    }
		    }, fillWrapParams);
		    addView(editTextNoticeMail = new MyEditTextView(context) {
		    {
		        setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		        setPadding(padding/2, 0, 0, 0);
		    }
		    }, new LinearLayout.LayoutParams(fillParent, editH){
		        {
		            setMargins(0, 0, 0, doublePadding);
		        }
		    });

		    // The OK label routes the click to ResetPassTask with the text of the notice mail
		    // field.
		    addLoginButton(this, R.string.ok, R.drawable.next_button);
		}
		});
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		// 本登録完了ページ
		if (pageNum == PAGE_REGIST_FINISH) {
			if (loginForm != null) {
				registForm.setVisibility(View.GONE);
				loginForm.setVisibility(View.VISIBLE);
				viewLoginMidashi();
				pageNum = PAGE_LOGIN;
				gaTracker.trackPageView("/loginPage");
			}
		}
	}

	//表示ページによってOnKeyDown
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the sub-pages below, super is not called, so Back changes pages instead of closing
		// the activity. For example, on PAGE_RESET it hides the reset page, shows loginPage,
		// restores the title and sets pageNum back to PAGE_LOGIN. Any other page, or PAGE_REGIST
		// without a login form, gets the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (pageNum) {
			// 新規会員登録・本登録完了ページ
			case PAGE_REGIST:
			case PAGE_REGIST_FINISH:
				if (loginForm != null) {
					registForm.setVisibility(View.GONE);
					loginForm.setVisibility(View.VISIBLE);
					viewLoginMidashi();
					pageNum = PAGE_LOGIN;
					gaTracker.trackPageView("/loginPage");
				} else {
					return super.onKeyDown(keyCode, event);
				}
				break;
			case PAGE_RESET:
				resetPassPage.setVisibility(View.GONE);
				loginPage.setVisibility(View.VISIBLE);
				viewLoginMidashi();
				pageNum = PAGE_LOGIN;
				gaTracker.trackPageView("/loginPage");
				break;
			// Steps back one level only, to the reset form, keeping its title.
			case PAGE__PASS_RESET_FINISH:
				resetPassFinishPage.setVisibility(View.GONE);
				resetPassPage.setVisibility(View.VISIBLE);
				pageNum = PAGE_RESET;
				gaTracker.trackPageView("/resetPassPage");
				break;
			default:
				return super.onKeyDown(keyCode, event);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Restores the login title, which viewResetPassPage replaced.
	 */
	private void viewLoginMidashi() {
		if (loginForm != null) {
			loginForm.setTitle(R.string.login);
		}
	}

	/**ボタン追加**/
	private void addLoginButton(LinearLayout layout, final int textRes, final int btnClr) {
		//login,新規登録,リセット
		layout.addView(new LinearLayout(context) {
		{
			setGravity(Gravity.CENTER);
			setBackgroundResource(btnClr);
			addView(new WhiteTextView(context) {
			{
				// The label size is 1/21 of the short side, for example 720 / 21 = 34 px.
				setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize / 21);
				setClickable(false);
				setText(textRes);
			}
			});
			// The clickable area is the whole coloured LinearLayout; the label sets itself not
			// clickable.
			setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (textRes) {
						//リセット
						case R.string.ok:
							// Each network task starts about 300 ms after the tap, once its
							// loading view has been made visible. The field values are read when
							// the task starts, not at the moment of the tap.
							loadingView.setVisibility(View.VISIBLE);
							Handler handler2 = new Handler();
							handler2.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									new ResetPassTask("https://api.example/movie/auth/reset").execute(editTextNoticeMail.getText().toString());
								}
							}, 300);
							break;
						//仮登録
						case R.string.register:
							// Unlike the other branches, the sign-up fields are read at tap time
							// into the shared pair field, which RegistTask reads in the
							// background. The p=2 resend after confirmation sends the same list.
							String idNew = editTextIdNew.getText().toString();
							String passNew = editTextPassNew.getText().toString();
							String pass2New = editTextPassNew2.getText().toString();
							pair = new ArrayList<NameValuePair>();
							if (idNew != null)
								pair.add(new BasicNameValuePair("maid", idNew));
								if (passNew != null)
								pair.add(new BasicNameValuePair("pw", passNew));
								if (pass2New != null)
								pair.add(new BasicNameValuePair("pw2", pass2New));
							loadingView2.setVisibility(View.VISIBLE);
							Handler handler3 = new Handler();
							handler3.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									new RegistTask("https://api.example/movie/auth/regist?p=1").execute();
								}
							}, 300);
							break;
						//login
						case R.string.login:
							loadingView.setVisibility(View.VISIBLE);
							Handler handler1 = new Handler();
							handler1.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									// Read on the UI thread when the delayed runnable fires, then
									// passed to LoginTask in the order id, password.
									String id = editTextId.getText().toString();
									String pass = editTextPass.getText().toString();
									new LoginTask().execute(id, pass);
								}
							}, 300);
							break;
						case R.string.signup:
							viewRegistPage();
							break;
					}
				}
			});
		}
		}, new LinearLayout.LayoutParams(buttonW, buttonH){
			{
				setMargins(0, 0, 0, padding);
			}
		});
	}

	// 各OAuth認証から戻ってきたとき
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		Log.d(TAG, "requestCode:" +requestCode+" resultCode:" +resultCode);

		//エラーチェック
		if (requestCode!=4004
				&& requestCode!=4003
				&& requestCode!=64206) {
			// Only the Google and Twitter request codes and the one handled by callbackManager are
			// processed; any other result is logged and ignored.
			Log.e(TAG, "requestCode error");
			return;
		}
		//エラーチェック twitterではresultCodeをチェックしない
		if (requestCode==4004 || requestCode==64206) {
			if (resultCode!=RESULT_OK || data==null) {
				Log.e(TAG, "data null or result not OK error");
				return;
			}
		}

		// Shown before the switch, including the Facebook branch, where the registered callback
		// later hides it or calls authorize.
		loadingView.setVisibility(View.VISIBLE);
		switch(requestCode){
		case 4004://google+login
			token = data.getStringExtra("token");
			tokenSecret = data.getStringExtra("tokenSecret");
			userId = data.getStringExtra("userId");
			userName = data.getStringExtra("userName");
			email = data.getStringExtra("email");
			photoUrl = data.getStringExtra("photo");//これだけはurl
			break;
		case 4003://twitter
			// Access tokenを取得
			AccessToken accessToken = TwitterOAuthActivity.accessToken;
			if (null==accessToken) {
				Log.e(TAG, "accessToken NULL");
				token = null;
			} else {
				token = accessToken.getToken();
				tokenSecret = accessToken.getTokenSecret();
				userId = String.valueOf(accessToken.getUserId());
				userName = accessToken.getScreenName();
			}
			break;
		case 64206://fb
			//登録したコールバック経由の場合
			callbackManager.onActivityResult(requestCode, resultCode, data);
			// Returning here means authorize is not called from this method; on success the
			// Facebook callback calls it with its own service type.
			return;
		}

		// The request code doubles as the service type, so Google sends 4004 and Twitter sends
		// 4003.
		authorize(requestCode);
	}

	/**
	 * Requires a non-empty token; otherwise it hides the spinner and stops. "tkn" and "s" are
	 * always sent, and the other fields only when non-empty. For example, a Twitter login with
	 * token "t", secret "x", id "42" and name "n" sends tkn=t, s=4003, u=42, nm=n and tkns=x.
	 */
	private void authorize(final int serviceType) {
		if (token == null || token.length() <= 0) {
			loadingView.setVisibility(View.GONE);
			return;
		}
		//トークンをサーバへ送信してログイン
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("tkn", token));
				param.add(new BasicNameValuePair("s", String.valueOf(serviceType)));
				if(userId != null && userId.length() > 0){
					param.add(new BasicNameValuePair("u", userId));
				}
				if (userName!=null && userName.length()>0) {
					param.add(new BasicNameValuePair("nm", userName));
				}
				if (email!=null && email.length()>0) {
					param.add(new BasicNameValuePair("addr", email));
				}
				if (tokenSecret!=null && tokenSecret.length()>0) {
					param.add(new BasicNameValuePair("tkns", tokenSecret));
				}
				if (photoUrl!=null && photoUrl.length()>0) {
					param.add(new BasicNameValuePair("photo", photoUrl));
				}
				JSONObject json = null;
				try {
					json = ss.getJSON(
							1,
							"https://api.example/movie/auth/socialLogin",
							param,
							true);
				} catch (Exception e) {
					Log.e(TAG, e.toString()+":"+e.getMessage());
				}
				return json;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// A failed request returns null, so getInt throws, and the catch hides the spinner
				// and shows the failure toast. Status 1 saves the session and leaves the screen; 0
				// and 2 only hide the spinner; any other status changes nothing.
				try {
					int st = result.getInt("st");
					switch (st) {
					case 0:
						loadingView.setVisibility(View.GONE);
						break;
					case 1:
						saveSession(result, email);
						break;
					case 2:
						loadingView.setVisibility(View.GONE);
						break;
					default:
						break;
					}
				} catch (Exception e) {
					Log.e(TAG, e.toString()+":"+e.getMessage());
					loadingView.setVisibility(View.GONE);
					MyToast.makeText(LoginActivity.this, R.string.auth_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	/**
	 * Needs "ses" and "avt" in the response; if either is missing, the JSONException reaches the
	 * caller's catch before anything is stored. The session row is updated first and inserted only
	 * when no row was updated. A non-empty email becomes the remembered login address and the
	 * logout flag is cleared. MovieData then reads the same response before analytics and end().
	 */
	private void saveSession(JSONObject result, String email) throws Exception {
		String session = result.getString("ses");
		long avt = result.getLong("avt");

		SessionHelper sh = new SessionHelper(context);
		int rc = sh.updateNewSession(session, avt); /* セッション保存 */
		if (rc == 0) {
			// 更新行数が0の場合はinsert
			sh.insert(session, avt);
		}
		if (email != null && email.length() > 0) {
			mPref.set("MAIL_ADDRESS", email, context, 5);
		}
		mPref.delete("LOGOUTED", context);
		//ログイン成功！
		MovieData md = new MovieData(context);
		md.analyzeResponse(act, result);
		//GA
		gaTracker.trackEvent("member", "action", "login", 1);
		//login type
		gaTracker.setCustomVar(1, "type", "login-member");
		loadingView.setVisibility(View.GONE);

		end();
	}

	/**
	 * Starts CMActivity with bootFrom=login, adding active only when one was given, and finishes
	 * this activity so Back from CMActivity does not return to it.
	 */
	private void end() {
		act.startActivity(new Intent(context, CMActivity.class) {
		{
			if (active >= 0) {
				putExtra("active", active);
			}
			putExtra("bootFrom", "login");
		}
		});
		act.finish();
	}

	/**
	 * Params are the address and password in that order. Both are sent as "maid" and "pw", using
	 * the same two-argument getJSON as the other form tasks.
	 */
	private class LoginTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			String id = params[0];
			String pass = params[1];
			JSONObject json = null;
			List <NameValuePair> param = new ArrayList<NameValuePair>();
			try{
				if (id != null) {
					param.add(new BasicNameValuePair("maid", id));
				}
				if (pass != null) {
					param.add(new BasicNameValuePair("pw", pass));
				}
				json = ss.getJSON("https://api.example/movie/auth/login", param);
			} catch (Exception e) {
				Log.e("EQneo", e.toString());
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The spinner is hidden first, so every outcome, a null result included, leaves it
			// hidden. A null result shows nothing further.
			loadingView.setVisibility(View.GONE);

			if (result == null) return;
			try {
				if (result.has("err")) {
					new MyDialog(act, null, result.getString("err")).show();
				} else {
					if (result.has("ses")) {
						// The typed address is passed as the email, so a successful password login
						// remembers it for the next visit.
						saveSession(result, editTextId.getText().toString());
					}
				}
			} catch (Exception e) {
				Log.e("EQneo", e.toString());
			}
		}
	}

	/**
	 * Written on the UI thread by the register click before RegistTask starts, and read by both
	 * the p=1 request and the p=2 resend.
	 */
	List <NameValuePair> pair;
	/**
	 * Sends the stored sign-up fields to the given URL. The reply decides the next step: "err"
	 * shows the message; "chk" asks the user to confirm, and OK resends the same fields to the p=2
	 * URL; "fnsst" replaces the form with the finished page.
	 */
	private class RegistTask extends AsyncTask<Void, Void, JSONObject> {
		String url;
		protected RegistTask(String _url) {
			url = _url;
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject result = null;
			try {
				result = ss.getJSON(url, pair);
			} catch (Exception e) {}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			loadingView2.setVisibility(View.GONE);

			if (result == null) return;
			try {
				if (result.has("err")) {
					new MyDialog(act, null, result.getString("err")).show();
				} else if (result != null && result.has("chk")) { //通知メールアドレスの再確認
					// The resend is posted 300 ms after OK is pressed, like the other delayed
					// requests.
					DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Handler handler4 = new Handler();
							handler4.postDelayed(
							new Runnable() {
								@Override
								public void run() {
									new RegistTask("https://api.example/movie/auth/regist?p=2").execute();
								}
							}, 300);
						}
					};
					new AlertDialog.Builder(act)
					.setTitle(res.getString(R.string.auth_check_regist))
					.setMessage(result.getString("chk"))
					.setPositiveButton("OK",dialogOnClickListener)
					.setNegativeButton(res.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					})
					.create().show();
				} else if (result.has("fnsst")) { //成功した場合
					// pageNum is set to PAGE_REGIST_FINISH so that Back and leaving the app both
					// return to the login form.
					registPage.setVisibility(View.GONE);
					pageNum = PAGE_REGIST_FINISH;
					registPage.setVisibility(View.GONE);
					pageNum = PAGE_REGIST_FINISH;
					// Three message lines at 1.2 times textW, the middle one in alert red.
					registForm.addV(new LinearLayout(context) {
					{
					    setOrientation(LinearLayout.VERTICAL);
					    setLayoutParams(fillFillParams);
					    setPadding(padding, doublePadding, padding, doublePadding);
					    addView(new LinearLayout(context) {
					    {
					        setOrientation(LinearLayout.VERTICAL);
					        addView(new TextView(context) {
					        {
					            setTextColor(textC);
					            setTextSize(TypedValue.COMPLEX_UNIT_PX, textW*12/10);
					            setLineSpacing(0, 1.2f);
					            setText(R.string.auth_temp_regist_msg1);
					        }
					        });
					        addView(new TextView(context) {
					        {
		                                    setTextColor(res.getColor(R.color.eq_alert_red));
					            setTextSize(TypedValue.COMPLEX_UNIT_PX, textW*12/10);
					            setLineSpacing(0, 1.2f);
					            setText(R.string.auth_temp_regist_msg2);
					        }
					        });
					        addView(new TextView(context) {
					        {
					            setTextColor(textC);
					            setTextSize(TypedValue.COMPLEX_UNIT_PX, textW*12/10);
					            setLineSpacing(0, 1.2f);
					            setText(R.string.auth_temp_regist_msg3);
					        }
					        });
					    }
					    });
					}
					});
					gaTracker.trackEvent("member", "action", "registMail", 1);
				}
			} catch (JSONException e) {
				Log.e("EQneo", e.toString());
			}
		}
	}

	/**
	 * Sends the address as "maid". "err" shows the server message; "fns" hides the reset form and
	 * shows the server's text on a new page, with pageNum set so Back returns to the reset form.
	 */
	private class ResetPassTask extends AsyncTask<String, Void, JSONObject> {
		String url;
		protected ResetPassTask(String _url) {
			url = _url;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = null;
			try{
				List <NameValuePair> param = new ArrayList<NameValuePair>();
				param.add(new BasicNameValuePair("maid", params[0]));
				json = ss.getJSON(url, param);
			} catch (Exception e) {
				Log.e("EQneo", e.toString());
			}
			return json;
		}

		@Override
		protected void onPostExecute(final JSONObject json) {
			loadingView.setVisibility(View.GONE);

			if (json == null) return;
			try {
				if (json.has("err")) {
					new MyDialog(act, null, json.getString("err")).show();
				} else if (json.has("fns")) {
					resetPassPage.setVisibility(View.GONE);
					pageNum = PAGE__PASS_RESET_FINISH;
					loginForm.addV(resetPassFinishPage = new LinearLayout(context) {
					{
					    setOrientation(LinearLayout.VERTICAL);
					    setLayoutParams(fillFillParams);
					    setPadding(padding, doublePadding*2, padding, doublePadding);
					    addView(new TextView(context) {
					    {
					        // If getString throws here, the JSONException leaves the anonymous
					        // class initializer and is caught by the surrounding catch, so the
					        // finished page is not added.
					        setText(json.getString("fns"));
					        setTextSize(TypedValue.COMPLEX_UNIT_PX, textW);
					        setTextColor(textC);
					    }
					    });
					}
					});

					gaTracker.trackEvent("member", "action", "resetPass", 1);
				}
			} catch (JSONException e) {
				Log.e("EQneo", e.toString());
			}
		}
	}
}
