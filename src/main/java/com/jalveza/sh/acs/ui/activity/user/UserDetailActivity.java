/*
 * Shows and edits the logged-in user's profile: avatar, nickname and sex, plus a logout button.
 * Tapping the avatar offers camera or gallery. The chosen image goes through the system crop
 * activity into a fixed file, which is uploaded with the upyun FileUploadTask, and the returned
 * URL is passed to UserFacesPresenter. onActivityResult chains the steps by request code: a camera
 * or gallery result goes to startPhotoZoom, and a crop result goes to uploadImg. showResult stores
 * the new URL in the cached user. onResume reads App.getLoggedInUser() again so edits made on the
 * name and sex screens appear on return.
 */
package com.jalveza.sh.acs.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalveza.sh.acs.R;
import com.jalveza.sh.acs.common.utils.GetImagePath;
import com.jalveza.sh.acs.entity.UserEntity;
import com.jalveza.sh.acs.mvp.model.UserFacesModel;
import com.jalveza.sh.acs.mvp.presenter.contract.IUserFacesContract;
import com.jalveza.sh.acs.mvp.presenter.imple.UserFacesPresenter;
import com.jalveza.sh.acs.ui.App;
import com.jalveza.sh.acs.ui.activity.base.BaseActivity;
import com.upyun.FileUploadTask;
import com.upyun.UploadListener;
import com.widget.dialog.ActionSheetDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity<UserFacesPresenter> implements IUserFacesContract.IUserFacesView,
        View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_user_head; // 用户头像

    private RelativeLayout rl_name; // 名称修改
    private TextView tv_user_name; // 名称

    private RelativeLayout rl_sex; // 性别修改
    private TextView tv_user_sex; // 性别
    private Button btn_exit_login; // 退出登录

    private Button btn_save; // 保存

    /**
     * Avatar source sheet with camera and gallery items, built on the first avatar tap and reused
     * afterwards.
     */
    private ActionSheetDialog dialog;// 选择头像dialog
    private View titleView;

    // 拍照图片(保存在sd卡根目录)
    private File mCameraFile = new File(Environment.getExternalStorageDirectory().getPath(), IMAGE_FILE_LOCATION);
    // 裁剪后的图片
    private File mCropFile = new File(Environment.getExternalStorageDirectory().getPath(), IMAGE_CROP_FILE_LOCATION);
    // 相册跳转的文件地址
    private File mGalleryFile = new File(Environment.getExternalStorageDirectory().getPath(), IMAGE_GALLERY_FILE_LOCATION);
    // 上传服务器路径
    private String photoServicePath = "";

    /**
     * Avatar URL parsed from the upload response and then sent to the presenter.
     */
    private String userFace = ""; // 用户头像
    // 拍照
    private static final int TAKE_BIG_PICTURE = 100;
    // 从相册获取图片
    private static final int TAKE_BIG_ALBUM = 200;
    // 7.0及以上系统从相册获取图片
    private static final int SELECT_PIC_KITKAT = 201;
    // 文件名称
    private static final String IMAGE_FILE_LOCATION = "userphone.jpg";
    /**
     * The crop step always writes here, and uploadImg always uploads this file.
     */
    private static final String IMAGE_CROP_FILE_LOCATION = "crop_userphone.jpg";
    /**
     * Target file given to the gallery picker on Android N and above.
     */
    private static final String IMAGE_GALLERY_FILE_LOCATION = "gallery_userphone.jpg";
    // 裁剪图片
    private static final int CROP_BIG_PICTURE = 300;
    private static final int UPDATE_USER_NAME = 101; // 修改名称
    private static final int UPDATE_USER_SEX = 102; // 修改性别

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView reads the back arrow and title from titleView, so it is inflated before
        // super.onCreate and attached to the toolbar afterwards.
        titleView = getLayoutInflater().inflate(R.layout.title_user_layout, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(titleView);
    }

    @Override
    public void initView() {
        super.initView();
        // The presenter is created here, before any upload result can call
        // presenter.updateUserFaces.
        presenter = new UserFacesPresenter(new UserFacesModel(), this);
        iv_back = titleView.findViewById(R.id.iv_back);
        tv_title = titleView.findViewById(R.id.tv_title);
        tv_title.setText(R.string.detail_user_detail);

        iv_user_head = findViewById(R.id.iv_user_head);

        rl_name = findViewById(R.id.rl_name);
        tv_user_name = findViewById(R.id.tv_user_name);

        rl_sex = findViewById(R.id.rl_sex);
        tv_user_sex = findViewById(R.id.tv_user_sex);

        btn_exit_login = findViewById(R.id.btn_exit_login);
        btn_save = findViewById(R.id.btn_save);
    }

    @Override
    public void setListener() {
        super.setListener();
        iv_back.setOnClickListener(this);
        iv_user_head.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        btn_exit_login.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Expects a logged-in user; the centre screen opens this one only from its logged-in row.
        // Reading it on each resume shows changes made on the name and sex screens.
        UserEntity user = App.getLoggedInUser();
        Glide.with(mContext).load(user.getUserFaces())
                .placeholder(R.mipmap.icon_user_round_default)
                .into(iv_user_head);
        tv_user_name.setText(user.getUserNicename());
        tv_user_sex.setText(user.getUserSex());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_left_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves the chain forward; a cancelled camera, gallery or crop step leaves
        // everything as it was.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case TAKE_BIG_PICTURE:
                        // 去裁剪图片
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri contentUri = FileProvider.getUriForFile(
                                    mContext,
                                    mContext.getPackageName() + ".FileProvider",
                                    mCameraFile
                            );
                            startPhotoZoom(contentUri);
                        } else {
                            startPhotoZoom(Uri.fromFile(mCameraFile));
                        }
                        break;
                    case TAKE_BIG_ALBUM:
                        // Gallery below N: the picked content URI goes straight to crop.
                        startPhotoZoom(data.getData());
                        break;
                    case SELECT_PIC_KITKAT:
                        // Gallery on N and above: GetImagePath turns the returned URI into a file
                        // path, which is wrapped as a FileProvider URI with the same authority,
                        // package name plus ".FileProvider", used for the camera.
                        File file = new File(GetImagePath.getPath(mContext, data.getData()));
                        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".FileProvider", file);
                        startPhotoZoom(uri);
                        break;
                    case CROP_BIG_PICTURE:
                        // 上传图片
                        uploadImg("");
                        break;
                    case UPDATE_USER_NAME:
                        break;
                    case UPDATE_USER_SEX:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_user_head:
                // The three fixed files are deleted before each new pick, so a stale image from an
                // earlier attempt cannot be cropped or uploaded.
                if (mCameraFile.exists()) {
                    mCameraFile.delete();
                }
                if (mCropFile.exists()) {
                    mCropFile.delete();
                }
                if (mGalleryFile.exists()) {
                    mGalleryFile.delete();
                }
                if (dialog == null) {
                    dialog = new ActionSheetDialog(mContext).builder();
                    dialog.addSheetItem("拍照", null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera needs both permissions. If either is missing, they are
                            // requested and nothing else happens here, so the user taps the item
                            // again.
                            final String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if (checkPermission(permission)) {
                                // Below N the camera gets a file URI. On N and above it gets a
                                // FileProvider content URI plus read and write grants so the
                                // camera app can write mCameraFile.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    // 从文件中创建uri
                                    Uri uri = Uri.fromFile(mCameraFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intent, TAKE_BIG_PICTURE);
                                } else {
                                    Uri contentUri = FileProvider.getUriForFile(
                                            mContext,
                                            mContext.getPackageName() + ".FileProvider",
                                            mCameraFile
                                    );
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                                    startActivityForResult(intent, TAKE_BIG_PICTURE);
                                }
                            } else {
                                // 申请权限
                                requestPermission(permission);
                            }
                        }
                    }).addSheetItem("相册", null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // The gallery needs only storage permission; a denied check requests
                            // it and returns in the same way.
                            if (checkPermission(permission)) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*"); // 相片类型
                                // On N and above the pick uses SELECT_PIC_KITKAT, so its result
                                // goes through the path-resolving branch in onActivityResult.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    Uri uri = FileProvider.getUriForFile(
                                            mContext,
                                            mContext.getPackageName() + ".FileProvider",
                                            mGalleryFile
                                    );
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    startActivityForResult(intent, SELECT_PIC_KITKAT);
                                } else {
                                    startActivityForResult(intent, TAKE_BIG_ALBUM);
                                }
                            } else {
                                // 申请权限
                                requestPermission(permission);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    dialog.show(true);
                }
                break;
            case R.id.rl_name:
                startActivity(new Intent(mContext, UpdateUserNameActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.rl_sex:
                startActivity(new Intent(mContext, UpdateUserSexActivity.class));
                overridePendingTransition(R.anim.activity_right_left_in, R.anim.hold);
                break;
            case R.id.btn_exit_login: // 退出登录
                // Clears the cached user and closes this screen; UserCenterActivity.onResume then
                // shows the login row.
                App.setUser(null);
                finish();
                break;
        }
    }

    /**
     * 图片裁剪
     */
    public void startPhotoZoom(Uri uri) {
        // A null URI, for example a gallery result with no data, starts no crop.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On N and above the incoming content URI is cropped directly with read and write grants,
        // and the output still goes to mCropFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = Uri.fromFile(mCropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri imageUri = Uri.fromFile(mCropFile);
            // From KitKat up to N the input is turned into a file path through GetImagePath and
            // passed as a file URI; older versions pass the URI unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = GetImagePath.getPath(mContext, uri);
                intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        if (android.os.Build.MANUFACTURER.equals("HUAWEI")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", false);//是否返回数据
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_BIG_PICTURE);
    }

    private void uploadImg(String filePath) {
        // The loading dialog opened here is closed on every path through result: failure, success
        // and JSON error.
        showDialog("");
        // The remote path is "/user/", then today's date as yyyyMMdd, then "/" and the current
        // time in milliseconds plus ".jpg", so each upload gets a new name.
        photoServicePath = "/user/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
                + System.currentTimeMillis() + ".jpg";
        // 上传又拍云
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void result(boolean isComplete, String result, String error) {
                Log.i("111", "====" + result);
                // A failed upload shows a toast and stops; the presenter is not called.
                if (!isComplete) {
                    showToast("请求失败, 请重新上传");
                    closeDialog();
                    return;
                }
                try {
                    // The response must be JSON with a "url" key. If it is missing, a
                    // JSONException is thrown, the dialog closes and the server record is left
                    // unchanged.
                    JSONObject object = new JSONObject(result);
                    userFace = object.getString("url");
                    closeDialog();
                    // 上传服务器
                    int userId = App.getLoggedInUser().getId();
                    presenter.updateUserFaces(userId, userFace);
                } catch (JSONException e) {
                    e.printStackTrace();
                    closeDialog();
                }
            }

            @Override
            public void transferred(final long transferedBytes, final long totalBytes) {
            }

            @Override
            public void exception(final Exception err) {
            }
        };
        // Uploads the file at mCropFile's absolute path to photoServicePath and reports back
        // through uploadListener.
        new FileUploadTask(
                mContext,
                mCropFile.getAbsolutePath(),
                photoServicePath,
                uploadListener
        ).execute();
    }

    @Override
    public void showResult(String userFace) {
        showToast(R.string.detail_user_hint_upload_success);
        UserEntity user = App.getLoggedInUser();
        user.setUserFaces(userFace);
        App.setUser(user);
        Glide.with(mContext)
                .load(user.getUserFaces())
                .placeholder(R.mipmap.icon_user_round_default)
                .into(iv_user_head);
    }

    @Override
    public void showNoData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail;
    }
}
