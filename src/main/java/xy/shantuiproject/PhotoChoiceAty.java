/*
 * Lets the user take a photo or pick one from the gallery, has the system crop it to a 150 by 150
 * square, saves the crop as a JPEG under ShanTui/Cuts on external storage and hands the bitmap
 * back to the calling activity. Each button starts an activity for result, and onActivityResult
 * chains a camera or gallery result into a crop request, then writes and returns the crop. The
 * launching intent's flags, kept in flag, name the saved file, and newFile carries the camera
 * output path from the click handler to the result handler.
 */
package xy.shantuiproject;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoChoiceAty extends Activity{
	private static String[] PERMISSIONS = new String[] { Manifest.permission.CAMERA }; 
	/**
	 * Value 1 is the camera capture request code and, because REQUEST_CAMERA is also 1, the
	 * permission request code matched in onRequestPermissionsResult.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	
    private static final int  REQUEST_CAMERA = 1 ;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int PHOTO_REQUEST_CUT = 2;
    
	TextView tv_camera;
    TextView tv_photo;
    /**
     * Camera output target, set when the camera button is clicked and read back in
     * onActivityResult; it stays null until then.
     */
    File newFile = null;
    File file;
    Bitmap Headphoto = null;
    String photoPath = "";
    /**
     * Holds the launching intent's flag bits, used as the saved file's suffix, so with no flags
     * set the crop is written to Cuts_0.jpg.
     */
    int flag = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.photochoice);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			verifyStoragePermissions();
		}
		Intent inten = getIntent();
		if (inten != null) {
			flag = inten.getFlags();
        }
		// CreateFile must run before any click, since both click branches test file.exists().
		CreateFile();
		initRes();
	}

	/**
	 * An already granted camera permission, or any exception while checking, skips the request;
	 * otherwise the system dialog is shown and the answer arrives in onRequestPermissionsResult.
	 */
	public void verifyStoragePermissions() {
		try {
			// Check if we have camera permission
			int permission = checkSelfPermission(Manifest.permission.CAMERA);  // build 23
			if (permission == PackageManager.PERMISSION_GRANTED) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		requestPermissions(PERMISSIONS, REQUEST_CAMERA);  // build 23
	}
	
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		// For request code 1 a denial returns silently and a grant just breaks, so the toast is
		// reached only for other request codes.
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			for (int ret : grantResults) {
				if (ret != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			break;
		default:
			Toast.makeText(this, "请允许打开相机", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
    /**
     * mkdirs also creates the ShanTui parent that the camera output file uses; failures are only
     * printed, leaving file pointing at a directory that may not exist.
     */
    public void CreateFile(){
    	try{
    		// 创建照片存储路径（照片路径对于相机和相册都是一样的）
    		String FilePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ShanTui/Cuts";
    		file = new File(FilePath);
			File path = new File(FilePath);
			if (!path.exists()){
	        	path.mkdirs();
			}
    	}catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public void initRes(){
    	tv_camera = (TextView)findViewById(R.id.tv_camera);
    	tv_camera.setOnClickListener(new myOnClickListener());
    	tv_photo = (TextView)findViewById(R.id.tv_photo);
    	tv_photo.setOnClickListener(new myOnClickListener());
    }
    
    /**
     * Both text views share this listener; each branch runs the same mounted, camera-feature and
     * directory checks before launching, and the camera branch always captures into
     * ShanTui/normal.jpg, overwriting the previous shot.
     */
    class myOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_camera:		// 照相
				if(CheckSdcardReady()){				// 检查是否有sd卡
					if(checkCamera(PhotoChoiceAty.this)){	// 检测相机是否可以使用
						if(file.exists()){
							Intent CamIntent = new Intent(
				                    MediaStore.ACTION_IMAGE_CAPTURE);
							String FilePath = Environment.getExternalStorageDirectory()
							    		.getAbsolutePath() + "/ShanTui/";
							newFile = new File(FilePath, "normal.jpg");
							CamIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(newFile));
							startActivityForResult(CamIntent, CAMERA_REQUEST_CODE);
						}else{
							showToastEX(PhotoChoiceAty.this,"创建照片路径失败，请检查SD卡是否可以读写");
						}
					}else{
						showToastEX(PhotoChoiceAty.this,"摄像头不存在或者已损坏不能进行拍摄");
					}
				}else{
					showToastEX(PhotoChoiceAty.this,"SD卡不存在或者不可用，请准备好SD卡后进行拍摄");
				}
				break;
			case R.id.tv_photo:
				if(CheckSdcardReady()){
					if(checkCamera(PhotoChoiceAty.this)){
						if(file.exists()){
							Intent intent = new Intent(Intent.ACTION_PICK, null);
	                        intent.setType("image/*");
	                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
						}else{
							showToastEX(PhotoChoiceAty.this,"创建照片路径失败，请检查SD卡是否可以读写");
						}
					}else{
						showToastEX(PhotoChoiceAty.this,"摄像头不存在或者已损坏不能进行拍摄");
					}
				}else{
					showToastEX(PhotoChoiceAty.this,"SD卡不存在或者不可用，请准备好SD卡后进行拍摄");
				}
				break;
			default:
				break;
			}
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 结束选择之后的处理
        // Cancelled or failed results do nothing, and super is then not called either.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                if (null != data) {		// 照片的原始资源地址
                    startPhotoZoom(data.getData(),150);	// 裁剪后图片的边长
                }
                break;
            case CAMERA_REQUEST_CODE:			// 相机点击确定时
                if (newFile != null) {
                    startPhotoZoom(Uri.fromFile(newFile),150);
                }
                break;
            case PHOTO_REQUEST_CUT:		// 返回的裁剪图片
                Intent intent=new Intent();
                if (data != null) {
                	// The bitmap is in the extras under data because the crop was requested with
                	// return-data true.
                	Headphoto = (Bitmap) data.getExtras().get("data");
                	writeCutPhotoToFile(Headphoto, flag);
                	// The bitmap itself travels back under the StrPath key with result code 0, the
                	// value of RESULT_CANCELED, while the back key sets 1.
                	intent.putExtra("StrPath", Headphoto);
                	setResult(0,intent);
                	finish();
                }
                break;

            default:
                break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Returns false without writing when storage is not mounted or the file cannot be opened, and
     * true once the stream opened and compress ran, unless flush or close then throws; photoPath
     * is updated only when closing succeeds.
     */
    public boolean writeCutPhotoToFile(Bitmap bm, int flag) {
		boolean result = false;
		if (CheckSdcardReady()) {
			String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/ShanTui/Cuts/";
			String fileName = "Cuts_" + flag + ".jpg";

			FileOutputStream os = null;
			try {
				os = new FileOutputStream(filePath + fileName);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
				result = true;
			} catch (FileNotFoundException e) {
				result = false;
			} finally {
				try {
					if (os != null) {
						os.flush();
						os.close();
						photoPath = filePath + fileName;
					}
				} catch (IOException e) {
					return false;
				}
			}
		}
		return result;
	}

    /**
     * Requests a square crop of size by size pixels, so 150 gives a 150 by 150 bitmap, returned to
     * onActivityResult under PHOTO_REQUEST_CUT.
     */
    public void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁  
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置正方形  
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高  
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);  // 剪裁返回的请求码
    }
    
    /**
     * The quoted word is literal, followed by an underscore and 14 digits from year to second,
     * then .jpg; two calls within the same second give the same name.
     */
    private String CreatePhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'hotelImage'_yyyyMMddHHmmss");
        return dateFormat.format(date) + ".jpg";

    }
    
    public boolean CheckSdcardReady() {
    	String status = Environment.getExternalStorageState();
    	// Only a read-write mount counts; read-only and unmounted states return false.
    	if (status.equals(Environment.MEDIA_MOUNTED)) {
    		return true;
		} else {
			return false;
		}
	}
	
	public boolean checkCamera(Context context) {  
        return context.getPackageManager().hasSystemFeature(  
                PackageManager.FEATURE_CAMERA);  
    }  
	
    public void showToastEX(Context context, String msg) {  
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);  
        toast.show();  
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Result code 1 on back, versus 0 after a crop, lets the caller tell the two endings
		// apart; the event is still passed on to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			setResult(1);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
}
