/*
 * Builds a full-screen form in which the user picks an icon image and enters a nickname, then
 * sends both to the server, either for a first registration or for an update. The constructor
 * stores the display sizes, the mode, and the current name, icon path and bitmap. ini() then
 * builds the whole view tree inside an EQFormDialog, using anonymous-class initializers, and
 * stacks an error dialog and a loading view above it. The hosting activity must be a
 * LiveViewActivity: it receives the icon view and the camera URI, and after construction can pass
 * a picked image in through setThumbBmp, setIconBitmap and setImageSelected. The button validates
 * the input, runs the upload and registration on a worker thread, and returns to the UI thread
 * through a Handler to show the result.
 */
package jp.syvomex.eq.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.net.URLEncoder;

import jp.syvomex.eq.R;
import jp.syvomex.eq.activity.LiveViewActivity;
import jp.syvomex.eq.live.ImageFileUpload;
import jp.syvomex.eq.tool.MyFile;
import jp.syvomex.eq.tool.ServerUrl;
import jp.syvomex.eq.util.SendSocket;
import jp.syvomex.eq.view.CircleImageView;
import jp.syvomex.eq.view.EQAlertDialog;
import jp.syvomex.eq.view.EQFormDialog;
import jp.syvomex.eq.view.LoadingView;
import jp.syvomex.eq.view.MyEditTextView;
import jp.syvomex.eq.view.WhiteTextView;

// ユーザー情報登録画面
public class RegistUserForm extends RelativeLayout {
    private final static String TAG = "LiveViewActivity";

    // レイアウトタイプ
    public static final int REGISTER = 0;
    /**
     * REGISTER (0) and UPDATE (1) also serve as indexes into titles, explains, buttons and
     * finishMsgs, so type must be one of them. Any other value makes setTitle(titles[type]) in
     * ini() throw ArrayIndexOutOfBoundsException while the views are still being built.
     */
    public static final int UPDATE = 1;

    // タイトル
    private int[] titles = {R.string.regist_user_title, R.string.myp_change_names};
    // 説明
    private int[] explains = {R.string.regist_user_msg, R.string.update_user_msg};
    // 次へボタン
    private int[] buttons = {R.string.regist_user_send, R.string.update_user_send};
    // 登録終了
    private int[] finishMsgs = {R.string.regist_user_finish, R.string.update_user_finish};


    /**
     * Shorthands for the size constants, which LinearLayout and RelativeLayout share, so they are
     * also passed to RelativeLayout.LayoutParams below.
     */
    private int wrapContent = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int fillParent = LinearLayout.LayoutParams.MATCH_PARENT;

    /**
     * The shorter screen side sets almost every size in the form; displayMaxSize is only passed on
     * to EQFormDialog.
     */
    private int displayMinSize;
    private int  displayMaxSize;
    /**
     * REGISTER or UPDATE; it picks the strings for title, explanation, button and finish message,
     * and decides what the finish dialog's Next button does.
     */
    private int type;
    /**
     * Starts as the constructor value and is replaced by the server download when iconPath is set,
     * or by setThumbBmp. If it is null, submission is refused; otherwise it is the bitmap that
     * gets uploaded.
     */
    private Bitmap thumbBmp;

    private int padding;
    private int halfPadding;
    /**
     * The name last known to be registered. It is compared with the entered text to catch an
     * update that changes nothing, and it is overwritten on the worker thread only after a
     * successful request.
     */
    private String nickName;
    /**
     * Used to download the current icon and sent as the photo parameter. When a new image was
     * picked, it is replaced by the path the upload returns.
     */
    private String iconPath;
    /**
     * When true, the bitmap is uploaded before registration and an unchanged nickname is still
     * accepted.
     */
    private boolean imageSelected = false;

    /**
     * The MediaStore entry created for a camera shot; it is also handed to the activity.
     */
    private Uri cameraImageUri;

    /**
     * Must be a LiveViewActivity for the casts below. It is the context for
     * startActivityForResult, the picker dialog and the broadcast, while most child views use the
     * application context.
     */
    Activity act;
    Context context;
    Resources res;

    private MyEditTextView editName;
    /**
     * Shared by the validation errors, the request error and the finish message; it is
     * reconfigured through its chained setters before each show.
     */
    private EQAlertDialog registUsrErrDialog;
    /**
     * Made visible while the worker thread runs, and hidden again on both the success and the
     * failure path.
     */
    private LoadingView loadingView;

    /**
     * Assigned in ini() and passed to the activity with setIconThumb, so the activity can show a
     * picked image in it.
     */
    private ImageView iconThumb;

    public RegistUserForm(Activity activity, int dMin, int dMax, int typ, Bitmap bmp, String name, String path) {
        // The view itself is created with the application context, not the activity.
        super(activity.getApplicationContext());

        // Activityからdisplaysizeを受け取る
        this.act = activity;

        this.context = act.getApplicationContext();
        this.res = this.context.getResources();

        this.displayMinSize = dMin;
        this.displayMaxSize = dMax;
        this.type = typ;
        this.thumbBmp = bmp;
        this.nickName = name;
        this.iconPath = path;

        // アイテム同士の間隔
        this.padding = dMin * 35 / 1000;
        // padding is 3.5% of the short side in whole pixels. For dMin 1080 that is 37800 / 1000 =
        // 37, and halfPadding is 37 / 2 = 18.
        this.halfPadding = padding / 2;
        // ini() runs last because it reads every field set above, including type, iconPath and
        // nickName, while it builds the views.
        ini();
    }

    /**
     * Changes only the bitmap that is validated and uploaded; the icon on screen changes only
     * through setIconBitmap.
     */
    public void setThumbBmp(Bitmap bitmap) {
        this.thumbBmp = bitmap;
    }

    /**
     * Updates only the visible icon; thumbBmp keeps its value unless setThumbBmp is also called.
     */
    public void setIconBitmap(Bitmap bitmap) {
        if (null != iconThumb) {
            iconThumb.setImageBitmap(bitmap);
        }
    }

    // ユーザーアイコンが選択された事を登録
    public void setImageSelected(boolean flg) {
        // Read at submit time: it decides whether the bitmap is uploaded and whether an unchanged
        // nickname is allowed.
        this.imageSelected = flg;
    }

    // 表示
    public void show() {
        // Makes the whole form visible; nothing in this class sets the form itself invisible, so
        // any hidden start is up to the caller.
        this.setVisibility(VISIBLE);
    }

    /**
     * Builds the tree in one pass, with anonymous subclasses whose instance initializers set up
     * each view. The form frame is added first and the error dialog and loading view last, so in
     * this RelativeLayout they are drawn above it.
     */
    private void ini() {
        RelativeLayout.LayoutParams rlparams;

        rlparams = new RelativeLayout.LayoutParams(fillParent, fillParent);

        // ダイアログ枠
        addView(new EQFormDialog(act, displayMinSize, displayMaxSize, false) {
            {
                // The frame is shown at once with no close control, and its title is chosen by the
                // mode.
                show();
                hideClose();
                setTitle(titles[type]);
                // Base text size, 3.6% of the short side: for 1080 that is 38880 / 1000 = 38 px.
                // The name field uses 12/10 of it.
                final int textW = displayMinSize * 36 / 1000;

                // 必要情報枠
                addV(new LinearLayout(context) {
                    {
                        this.setOrientation(LinearLayout.VERTICAL);
                        this.setGravity(Gravity.CENTER_HORIZONTAL);
                        this.setLayoutParams(new LayoutParams(fillParent, fillParent));
                        // 説明文
                        this.addView(new TextView(context) {
                            {
                                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textW);
                                this.setTextColor(res.getColor(R.color.eq_activity_text));
                                this.setText(explains[type]);
                                // The bottom padding separates the explanation from the thumbnail
                                // heading.
                                this.setPadding(0,0,0, halfPadding);
                            }
                        }, new LayoutParams(fillParent, wrapContent));

                        // サムネイル枠
                        addView( new LinearLayout(context){
                            {
                                this.setOrientation(LinearLayout.VERTICAL);
                                this.setGravity(Gravity.CENTER_HORIZONTAL);
                                // The icon box is a square whose side is 32% of the short side:
                                // for 1080 that is 34560 / 100 = 345 px, used for both width and
                                // height below.
                                final int thumbW = displayMinSize * 32 / 100;

                                // Labels of the picker dialog. Their order must match the switch
                                // on which below: index 0 opens an image picker and index 1 the
                                // camera.
                                final String[] items = {
                                        res.getString(R.string.regist_info_thumb_dialog1),
                                        res.getString(R.string.regist_info_thumb_dialog2)
                                };
                                // サムネイル文字枠
                                addView(new LinearLayout(context){
                                    {
                                        // A quarter padding above and a half padding below the
                                        // heading text.
                                        this.setPadding(0, halfPadding / 2, 0, halfPadding);
                                        addView(new TextView(context){
                                            {
                                                setText(R.string.regist_user_thumb);
                                                setTextColor(res.getColor(R.color.eq_activity_text));
                                            }
                                        });
                                    }
                                }, new LinearLayout.LayoutParams(fillParent, wrapContent));

                                // サムネイルアイコン枠
                                addView(new LinearLayout(context) {
                                    {
                                        this.setOrientation(LinearLayout.VERTICAL);
                                        this.setGravity(Gravity.CENTER);

                                        // 未選択時の枠もどき
                                        addView(new RelativeLayout(context) {
                                            {
                                                // A placeholder circle drawn under the icon, so the
                                                // empty box looks like a round frame.
                                                addView(new View(context){
                                                    @Override
                                                    protected void onDraw(Canvas canvas) {
                                                        // The box is square (thumbW by thumbW), so a radius
                                                        // of w / 2 gives a circle that touches all four
                                                        // sides. With 345 px the centre is 172,172 and the
                                                        // radius is 172.
                                                        int w = this.getWidth();
                                                        int h = this.getHeight();

                                                        // 塗りつぶし(アイコン背景)
                                                        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                                                        p.setStyle(Paint.Style.FILL);
                                                        // The fill is drawn first and the grey stroke after
                                                        // it with the same Paint, so the outline stays on
                                                        // top of the fill.
                                                        p.setColor(0xFFF1F3F1);

                                                        canvas.drawCircle(w / 2, h / 2, w / 2, p);

                                                        // 外枠
                                                        p.setStyle(Paint.Style.STROKE);
                                                        p.setColor(0xFFBFBFBF);

                                                        canvas.drawCircle(w / 2, h / 2, w / 2, p);
                                                    }
                                                }, new RelativeLayout.LayoutParams(fillParent, fillParent));

                                                // タッチでダイアログ起動
                                                setOnClickListener(new OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The listener sits on the icon box itself; the icon
                                                        // view above it is set non-clickable so taps reach
                                                        // this box. The list dialog is built on the
                                                        // activity, not on the application context.
                                                        new AlertDialog.Builder(act)
                                                                .setTitle(R.string.regist_user_thumb_dialog_ttl)
                                                                .setItems(items, new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.cancel();
                                                                        switch (which) {
                                                                            // Both choices use request code 20, so the result
                                                                            // handler gets the same code for either source.
                                                                            case 0:
                                                                                // 画面遷移
                                                                                if (Build.VERSION.SDK_INT < 19) {
                                                                                    // KitKat より前（ギャラリーを起動）
                                                                                    act.startActivityForResult(
                                                                                            new Intent(Intent.ACTION_PICK) {
                                                                                                {
                                                                                                    // アクションとタイプの設定
                                                                                                    setAction(Intent.ACTION_GET_CONTENT);
                                                                                                    // Although the intent is built with ACTION_PICK, the
                                                                                                    // initializer replaces the action with
                                                                                                    // ACTION_GET_CONTENT, so below API 19 a content
                                                                                                    // chooser limited to images is started.
                                                                                                    setType("image/*");
                                                                                                }
                                                                                            }
                                                                                            , 20
                                                                                    );
                                                                                } else {
                                                                                    // KitKat 以降（SAFを起動）
                                                                                    act.startActivityForResult(
                                                                                            new Intent(Intent.ACTION_OPEN_DOCUMENT) {
                                                                                                {
                                                                                                    // カテゴリとタイプの設定
                                                                                                    addCategory(Intent.CATEGORY_OPENABLE);
                                                                                                    // From API 19 the storage access framework's
                                                                                                    // ACTION_OPEN_DOCUMENT is used; CATEGORY_OPENABLE
                                                                                                    // limits the list to documents that can be opened as
                                                                                                    // a stream.
                                                                                                    setType("image/*");
                                                                                                }
                                                                                            },
                                                                                            20
                                                                                    );
                                                                                }
                                                                                break;
                                                                            case 1:
                                                                                act.startActivityForResult(
                                                                                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE) {
                                                                                            {
                                                                                                // 撮影画像の保存先を作成
                                                                                                ContentValues values = new ContentValues();
                                                                                                // The entry's title is the current time in
                                                                                                // milliseconds followed by .jpg, and its type is
                                                                                                // JPEG.
                                                                                                values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis() + ".jpg");
                                                                                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                                                                                // insert creates an empty media entry and returns
                                                                                                // its URI. Passing it as EXTRA_OUTPUT asks the
                                                                                                // camera app to write the photo there, and the same
                                                                                                // URI is stored here and given to the activity.
                                                                                                cameraImageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                                                                // 撮影されたものは保存域に置かれる
                                                                                                putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                                                                                                // 撮影画像のUriをActivityに渡す
                                                                                                ((LiveViewActivity)act).setCameraImageUri(cameraImageUri);
                                                                                            }
                                                                                        }
                                                                                        , 20
                                                                                );
                                                                                break;
                                                                        }
                                                                    }
                                                                }).create().show();
                                                    }
                                                });

                                                // 「画像で登録」文字枠
                                                addView(new TextView(context) {
                                                                  {
                                                                      // About 4.8% of the short side: 1080 gives 51 px.
                                                                      // The text is centred in the box and lies under the
                                                                      // icon view, which is added later and so drawn above
                                                                      // it.
                                                                      this.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize * 48 / 1000);
                                                                      this.setTextColor(0xFFC4C4C4);
                                                                      this.setText(R.string.regist_user_thumb_noimage);
                                                                      this.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                                                                  }
                                                              }, new RelativeLayout.LayoutParams(wrapContent, wrapContent) {
                                                                  {
                                                                      this.addRule(CENTER_IN_PARENT);
                                                                  }
                                                              }
                                                );

                                                // アイコン
                                                addView(iconThumb = new CircleImageView(context) {
                                                    {
                                                        // CENTER_CROP fills the square without distortion by
                                                        // cutting off the longer side of the image.
                                                        this.setScaleType(ScaleType.CENTER_CROP);
                                                        // Not clickable, so taps fall through to the box
                                                        // listener that opens the picker.
                                                        this.setClickable(false);
                                                        // ユーザーアイコンある時
                                                        if ( null != iconPath ) {
                                                            try {
                                                                // Downloads the current icon synchronously while the
                                                                // form is being built. On success it becomes
                                                                // thumbBmp, so an update can pass the null check
                                                                // without picking a new image. On any exception only
                                                                // a log line is written and thumbBmp keeps the
                                                                // constructor value.
                                                                thumbBmp = (new MyFile()).getImageBitMapFromS(ServerUrl.route("https://images.example/" + iconPath));
                                                                setImageBitmap(thumbBmp);
                                                            } catch ( Exception ex ) {
                                                                Log.e(TAG, ex.toString());
                                                            }
                                                        }
                                                    }
                                                }, new RelativeLayout.LayoutParams(fillParent, fillParent));
                                                ((LiveViewActivity) act).setIconThumb(iconThumb);
                                            }
                                        }, new LinearLayout.LayoutParams(thumbW, thumbW){ // アイコン枠サイズ
                                            {
                                                // A bottom margin of one padding separates the icon
                                                // box from the name field.
                                                this.setMargins(0,0,0,padding);
                                            }
                                        });
                                    }
                                }, new LinearLayout.LayoutParams(fillParent, wrapContent));

                                // ニックネーム入力枠
                                addView(editName = new MyEditTextView(context) {
                                            {
                                                setPadding(halfPadding, halfPadding, halfPadding ,halfPadding);
                                                setHint(R.string.regist_user_name_hint);
                                                // Pre-filled with the current name when one is
                                                // given; otherwise the field starts empty and shows
                                                // the hint.
                                                if (null != nickName) {
                                                    setText(nickName);
                                                }
                                                setHintTextColor(res.getColor(R.color.quiz_data_midashi));
                                                // 1.2 times the base size: 38 * 12 / 10 = 45 px at
                                                // 1080.
                                                setTextSize(TypedValue.COMPLEX_UNIT_PX, textW * 12 / 10);
                                                // Caps typed and pasted input at 12 characters.
                                                setFilters(new InputFilter[]{
                                                        // 12文字までに制限
                                                        new InputFilter.LengthFilter(12)
                                                });
                                                setGravity(Gravity.TOP);

                                                // Enterキーの押下を無効にする
                                                setOnKeyListener(new View.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                                        // Only the key-down of Enter is consumed, which
                                                        // keeps the name on one line; the Enter key-up and
                                                        // all other keys go on to the default handling.
                                                        if (keyCode == KeyEvent.KEYCODE_ENTER
                                                                && event.getAction() == KeyEvent.ACTION_DOWN) {
                                                            return true;
                                                        }
                                                        return false;
                                                    }
                                                });
                                            }
                                        },
                                        new LinearLayout.LayoutParams(fillParent, wrapContent) {
                                            {
                                                this.setMargins(0, 0, 0, padding);
                                            }
                                        }
                                );

                                // 次へボタン
                                addView(new LinearLayout(context) {
                                    {
                                        // The button is sized at 202/480 by 68/480 of the short
                                        // side: for 1080 that is 218160 / 480 = 454 by 73440 / 480
                                        // = 153 px.
                                        this.setGravity(Gravity.CENTER);
                                        this.setBackgroundResource(R.drawable.next_button);
                                        addView(new WhiteTextView(context) {
                                            {
                                                // Text size is 1/21 of the short side: 1080 gives 51
                                                // px.
                                                setTextSize(TypedValue.COMPLEX_UNIT_PX, displayMinSize / 21);
                                                // Not clickable, so the tap is handled by the
                                                // surrounding button layout.
                                                setClickable(false);
                                                setText(buttons[type]);
                                            }
                                        });
                                        setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // 入力チェックしてユーザー情報を登録
                                                final String inputName = editName.getText().toString();
                                                Log.i(TAG, "ニックネーム：" + inputName);
                                                StringBuilder buf = new StringBuilder();
                                                // Every failing check appends its message to one
                                                // buffer, so a missing icon and an empty name are
                                                // reported together in one dialog.
                                                if (null == thumbBmp) {
                                                    buf.append(res.getString(R.string.regist_user_thumb_err));
                                                }
                                                // length() counts every character in the field, so a
                                                // name made only of spaces passes this check.
                                                if (0 == editName.length()) {
                                                    buf.append(res.getString(R.string.regist_user_name_err));
                                                }
                                                // Rejects a submit that changes nothing: the same
                                                // name as nickName with no newly picked image. When
                                                // nickName is null, equals returns false and this
                                                // check never fires.
                                                if (inputName.equals(nickName) && !imageSelected) {
                                                    buf.append(res.getString(R.string.update_user_err));
                                                }

                                                String err = buf.toString();
                                                if (0 < err.length()) {
                                                    // registUsrErrDialog is assigned at the end of
                                                    // ini(), after this listener is created. It is read
                                                    // only when the button is tapped, and by then it is
                                                    // set. When there are errors, no request is made.
                                                    registUsrErrDialog.setText(err).setCloseButton(R.string.ok).allowClose().show();
                                                } else {
                                                    // loading画面だす
                                                    loadingView.setVisibility(VISIBLE);
                                                    // Created inside onClick, which runs on the UI
                                                    // thread, so the Handler is bound to the main looper
                                                    // and every post below runs there.
                                                    final Handler handler = new Handler();
                                                    // 登録
                                                    new Thread(new Runnable() {
                                                        public void run() {

                                                            // 画像選択されていた場合はアップロード
                                                            if (imageSelected) {
                                                                // The upload runs first so the returned server path
                                                                // is sent as photo. Without a new image, the
                                                                // existing iconPath is sent unchanged.
                                                                iconPath = ImageFileUpload.fileUpload(context, ((LiveViewActivity) act).getExtention(), thumbBmp);
                                                            }
                                                            // Starts as false, so any exception in the request
                                                            // below leads to the failure path.
                                                            boolean ok = false;
                                                            try {
                                                                // The name is URL-encoded as UTF-8, while iconPath
                                                                // is appended as it is. For example, the name a b
                                                                // with photo p gives ?name=a+b&photo=p after the
                                                                // base URL.
                                                                JSONObject reply = new SendSocket(context).getJSON(
                                                                        ServerUrl.LIVE_REGISTER_USER + "?name=" +
                                                                                URLEncoder.encode(inputName, "UTF-8") +
                                                                                "&photo=" +
                                                                                iconPath
                                                                );
                                                                // {"result":1} shows the user registered; anything else, or no reply, failed.
                                                                ok = reply != null && reply.optInt("result") == 1;
                                                            } catch (Exception ex) {
                                                                // Only the exception text and message are logged;
                                                                // control then goes on to the failure branch.
                                                                Log.e(TAG, ex.toString() + ":" + ex.getMessage());
                                                            }
                                                            // A failed request is shown to the user, and neither the
                                                            // broadcast nor the finish dialog follows.
                                                            if (!ok) {
                                                                // Posted to the UI thread, because views and dialogs
                                                                // may only be changed there.
                                                                handler.post(new Runnable() {
                                                                    public void run() {
                                                                        loadingView.setVisibility(GONE);
                                                                        registUsrErrDialog.setText(R.string.live_request_err).setCloseButton(R.string.ok).allowClose().show();
                                                                    }
                                                                });
                                                                // nickName also keeps its old value, so a retry is
                                                                // still compared against the previous name.
                                                                return;
                                                            }
                                                            // ユーザー情報をブロードキャスト
                                                            try {
                                                                // Updated only after a successful request, so the
                                                                // unchanged-name check on a later submit compares
                                                                // against the name that was just registered.
                                                                nickName = inputName;
                                                                // The broadcast carries the new name and the icon
                                                                // path, which is the uploaded one when an image was
                                                                // picked. Any exception here is swallowed so the
                                                                // finish dialog still appears.
                                                                act.sendBroadcast(new Intent("ACTION_LIVE_USER_INFO") {{
                                                                    putExtra("name", nickName);
                                                                    putExtra("photo", iconPath);
                                                                }});
                                                            } catch (Exception e) {
                                                            }

                                                            // UIスレッドで完了ダイアログを表示
                                                            handler.post(new Runnable() {
                                                                public void run() {
                                                                    // The loading view is hidden here after a successful
                                                                    // request; the failure path hides it on its own.
                                                                    loadingView.setVisibility(GONE);
                                                                    // The finish dialog cannot be closed and has no
                                                                    // close button, so the user leaves it through Next.
                                                                    registUsrErrDialog.setText(finishMsgs[type]).preventClose().hideCloseButton()
                                                                            .setPositiveButton(R.string.next, new OnClickListener() {
                                                                                @Override
                                                                                public void onClick(View view) {
                                                                                    switch ( type ) {
                                                                                        // REGISTER goes straight on to playback in the same
                                                                                        // activity.
                                                                                        case REGISTER:
                                                                                            // 視聴画面に切り替え
                                                                                            ((LiveViewActivity) act).startPlay();
                                                                                            break;
                                                                                        // UPDATE ends the activity instead of starting
                                                                                        // playback.
                                                                                        case UPDATE:
                                                                                            // Activity終了
                                                                                            ((LiveViewActivity) act).finish();
                                                                                            break;
                                                                                    }
                                                                                }
                                                                            })
                                                                            .show();
                                                                }
                                                            });
                                                        }
                                                    }).start();
                                                }
                                            }
                                        });
                                    }
                                }, new LinearLayout.LayoutParams(displayMinSize * 202/480 , displayMinSize * 68/480));
                            }
                        }, new LinearLayout.LayoutParams(fillParent, wrapContent));
                    }
                });
            }
        }, rlparams);
        // 入力エラーダイアログ
        addView(registUsrErrDialog = new EQAlertDialog(act, displayMinSize, true));
        // ローディング画面
        addView(loadingView = new LoadingView(context, displayMinSize));
    }
}
