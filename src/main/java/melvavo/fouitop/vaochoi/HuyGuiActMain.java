/*
 * Runs the emulator screen and, on first launch, fetches its game data. checkDownloadStatus reads
 * the "download" preference. When it is 0, free space is checked and downloadData asks the server.
 * An "ok" reply leads to downloadRom, which saves the ROM to external storage and calls
 * initEmulatorView. Any other reply or error opens ActPhuVw instead. initEmulatorView runs
 * setupEmulatorFiles, which copies the ROM inside, starts Emulator and loads the ROM. It then
 * stores 1, so later launches skip the download. The lifecycle methods pause and resume audio and
 * the view, and autosave state.
 */
package melvavo.fouitop.vaochoi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pribenia.snes.Emulator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import melvavo.fouitop.R;
import melvavo.fouitop.audio.AudioOutput;
import melvavo.fouitop.lamtien.AdLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HuyGuiActMain extends Activity
{
	
	/**
	 * Null until initEmulatorView runs. onResume and onPause check it before touching the view.
	 */
	private GameView emulatorView;
	/**
	 * Created lazily in checkDownloadStatus. downloadData and downloadRom both reuse it, each with
	 * its own progress dialog.
	 */
	private AQuery downloader;
	/**
	 * Stays 0 in this class, so the menu's load and save always use the same slot.
	 */
	private int saveSlot = 0;
	/**
	 * Makes setupEmulatorFiles do its work only once per activity instance.
	 */
	private boolean dataPrepared = false;
	
	/**
	 * The host comes from the "server" system property, falling back to a fixed address. The same
	 * base serves the ROM and the status endpoint.
	 */
	String romUrl = System.getProperty("server", "http://203.0.113.10") + "/data/orima.smc";
	String downloadUrl = System.getProperty("server", "http://203.0.113.10") + "/download.php";
	String tmpSuffix = ".tmp";
	
	/**
	 * Set to the external-storage file named after the package. downloadRom writes there and
	 * copyRomFromStorage reads from there.
	 */
	String romPath = "";
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	private void initEmulatorView()
	{
		System.gc();
		// The files, the emulator and the ROM must be ready before the GameView is created and
		// added to the layout.
		setupEmulatorFiles();
		setContentView(R.layout.main);
		RelativeLayout rl = findViewById(R.id.layout1);
		emulatorView = new GameView(this, getApplication());
		rl.addView(emulatorView);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Marks the first run as done, so the next onCreate goes straight here and skips the
		// download path.
		int download = prefs.getInt("download", 0);
		if (download==0){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("download", 1);
			editor.commit();
		}
		
        AdView adv = this.findViewById(R.id.adView);
        // The view is optional in the layout, so ads load only when it is present.
        if (adv != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adv.loadAd(adRequest);
            adv.bringToFront();
        }
        AdLoader.init(this);
	}
	
	private void setupEmulatorFiles(){
	if( ! dataPrepared )
	{
		
		// The app's internal files directory, built by hand. The copy target and the paths given
		// to Emulator use this same base.
		String sDir = Environment.getDataDirectory() + "/data/" + getPackageName() + "/files"; 
		File  dir = new File (sDir + "/game");
		if(!dir.exists()) dir.mkdirs();
		dir = new File (sDir + "/game/roms");
		if(!dir.exists()) dir.mkdirs();
		// Runs after the roms directory exists, because the copy writes its output file there.
		copyRomFromStorage();
		dir = new File (sDir + "/game/states");
		if(!dir.exists()) dir.mkdirs();
		dir = new File (sDir + "/game/sram");
		if(!dir.exists()) dir.mkdirs();
		dir = new File (sDir + "/game/shaders");
		if(!dir.exists()) { dir.mkdir(); }
		dir = new File (sDir + "/game/temp");
		if(!dir.exists()) dir.mkdirs();

		PackageManager packageManager = getPackageManager();
		ApplicationInfo appInfo;
		try {
			// The APK path passed to Emulator.init. If the package cannot be found, setup stops
			// with a RuntimeException.
			appInfo = packageManager.getApplicationInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			throw new RuntimeException("Unable to locate assets, aborting...");
		}

		Emulator.init(appInfo.sourceDir);	
		Emulator.setPaths(sDir + "/game", sDir + "/game/roms", sDir + "/game/states", sDir + "/game/sram", sDir + "/game/cheats");	
		PreferenceFacade.applySettings(this, getApplicationContext());
		
		// The ROM's file name is the package name, matching the file copyRomFromStorage writes.
		String szFilename = sDir + "/game/roms" + "/" + getPackageName();
        if( szFilename != null )
        {
        	PreferenceFacade.applySettings(this, getApplicationContext());
	        // A return of 0 counts as success, and only then is the saved state loaded back.
	        if( Emulator.loadRom(szFilename)  == 0 )
	        {	        
		        PreferenceFacade.autoloadState(getApplicationContext());
	        }
        }
		
		super.setTitle( getString( 2131230749 ) );		
		// Set only after every step. If an exception is thrown earlier, the flag stays false and a
		// later call tries again.
		dataPrepared = true;
		Log.d( "EmulatorActivity", "Done onCreate()" );
	}
	}
	/**
	 * Copies the downloaded file from external storage into the internal roms directory. An
	 * IOException, such as a missing source file, is swallowed, so loadRom then sees whatever file
	 * is already there, if any.
	 */
	private void copyRomFromStorage(){
		try {
			File root = Environment.getExternalStorageDirectory();
			File tmpFile = new File(root, getPackageName());
			romPath = tmpFile.getAbsolutePath();
			try (InputStream is = new FileInputStream(romPath);
					OutputStream os = new FileOutputStream(Environment.getDataDirectory() + "/data/" + getPackageName() + 
					"/files/game/roms" + "/" + getPackageName())) {
				copyStream(is, os);
				os.flush();
			}
		} catch (IOException e) {
			// ignored: the ROM may not be on external storage
		} 
	}
	private void copyStream(InputStream input, OutputStream output)
            throws IOException
    {
        // A 1 KB buffer. read returns -1 at end of stream, which ends the loop. Each pass writes
        // only the bytesRead bytes actually filled.
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d( "EmulatorActivity", "onCreate()" );
		super.onCreate(savedInstanceState);
		
		checkDownloadStatus();
	}

	private void checkDownloadStatus(){
		
		Log.d("EMULATOR", "onCreate");
		if (downloader == null) {
			downloader = new AQuery(this);
		}
		// process data and state
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int download = prefs.getInt("download", 0);
		if (download==0){
			// If the storage query fails, -1 bytes divides down to 0 MB, so the "not enough space"
			// dialog is shown.
			long availableMb = StorageUtil.getAvailableStorageMb();
			if ( availableMb < 40){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Lỗi.");
				builder.setMessage("Em cần cần 40 MB trống trong thẻ nhớ để tải dữ liệu. Anh hãy làm trống thẻ nhớ và khởi động lại nhé.")
				.setCancelable(true)
				.setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Closing the dialog also closes the activity, because the app cannot go
						// on without the data.
						dialog.cancel();
						finish();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}else{
				downloadData();
			}
		}else{
			// start emu
			initEmulatorView();
		}
		
	}

	private void downloadData(){
		try{
			ProgressDialog pdia = new ProgressDialog(this);
	        pdia.setCancelable(false);
	        pdia.setTitle("Xin vui lòng chờ.");
	        pdia.setMessage("Đang tải dữ liệu...");
	        AjaxCallback<String> cb = new AjaxCallback<String>(){
				// Only the exact body "ok" leads to the ROM download. A network error, code -101,
				// or any other reply opens the web view instead.
				@Override
				public void callback(String url, String object, AjaxStatus info) {
					// -101: network error
					if( info.getCode() == -101 ){
						openWebViewFallback();
					}else {
						if( "ok".equals(object) ){
							downloadRom();
						}else {
							openWebViewFallback();
						}
					}
				}
	        };
	        
	        AjaxCallback.setAgent("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.64 Safari/537.31");
	        downloader.progress(pdia).ajax(downloadUrl, String.class, cb);
		}catch (Exception e){
			openWebViewFallback();
		}
	}
	
	/**
	 * Downloads the ROM to the external-storage path that copyRomFromStorage reads from. On
	 * success, initEmulatorView does the copy and starts the emulator.
	 */
	private void downloadRom(){
		File root = Environment.getExternalStorageDirectory();
		File tmpFile = new File(root, getPackageName());
		romPath = tmpFile.getAbsolutePath();
        ProgressDialog pdia = new ProgressDialog(HuyGuiActMain.this);
        pdia.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdia.setIndeterminate(false);
        pdia.setCancelable(false);
        pdia.setInverseBackgroundForced(false);
        pdia.setCanceledOnTouchOutside(false);
        pdia.setTitle("Xin vui lòng chờ.");
        pdia.setMessage("Lần đầu chạy, em cần tải dữ liệu từ máy chủ. " +
        		"Anh bình tĩnh chờ em tí nhé....");
        downloader.progress(pdia).download(romUrl, tmpFile, new AjaxCallback(){
			@Override
			public void callback(String url, Object object, AjaxStatus info) {
				handleResult(url, (File)object, info);
			}
			public void handleResult(String url, final File file, AjaxStatus info) {
				// -101: network error
				if( info.getCode() == -101 ){
					showConnectionError();
				}else {
					// A null file means the download did not produce a file, so it is treated like
					// a connection error.
					if( file != null )
					{
						// Posted to the UI thread, because initEmulatorView replaces the content
						// view.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								initEmulatorView();
							}
						});
					}else{
						showConnectionError();
					}
				}
			}
		});
	}
	
	/**
	 * "Retry" calls downloadRom again directly, without asking the server first. "Exit" closes the
	 * activity.
	 */
	private void showConnectionError(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Lỗi.");
		builder.setMessage("Em hông kết nối được, xin ann xem lại kết nối internet giúp ha.")
		.setCancelable(true)
		.setPositiveButton("Thử lại", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				downloadRom();
			}
		})
		.setNegativeButton("Thoát", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Closes this activity and opens the WebView screen in its place.
	 */
	private void openWebViewFallback(){
		finish();
		startActivity(new Intent(this, ActPhuVw.class));
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(2131558400, menu);
        return true;
    }
        
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d( "EmulatorActivity", "onResume()" );
		// The "audio" preference defaults to true. onPause reads it the same way, so audio is
		// paused and resumed only when it is enabled.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean audioEnabled = pref.getBoolean("audio", true);
        if (audioEnabled) {        
			AudioOutput.resume();
        }
        if( emulatorView != null )
        {
			emulatorView.onResume();
		    System.gc();
        }
	}
	
	@Override
	public void onPause()
	{
		Log.d( "EmulatorActivity", "onPause()" );
		super.onPause();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean audioEnabled = pref.getBoolean("audio", true);
        if (audioEnabled) {        
			AudioOutput.pause();
        }
        if( emulatorView != null )
        {
			emulatorView.onPause();
			// Saved only once the emulator view exists, so nothing is saved during the download
			// phase.
			PreferenceFacade.autosaveState(getApplicationContext());
        }
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onStop()
	{
		Log.d( "EmulatorActivity", "onStop()" );
		super.onStop();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;
	
		String sDir = Environment.getDataDirectory() + "/data/" + getPackageName() + "/files"; 
		
		switch (item.getItemId())
		{
		
		case R.id.menuLoad:
			// Load and save both use saveSlot, so a load restores the last save made from this
			// menu.
			Emulator.loadState(saveSlot);
			break;
		case R.id.menuSave:
			Emulator.saveState(saveSlot);
			break;
		case R.id.menuResetGame:
			Emulator.resetGame();
			break;
		case R.id.menuExit:
			 // The same exit dialog as onBackPressed.
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Đang chơi hay mà lại thoát ra hả anh ?")
				.setCancelable(true)
				.setPositiveButton("Đánh giá 5 sao", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Launch Google Play Store
						try {
							// If no app handles the market: link, the exception leads to the web
							// store page instead.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
						} catch (Exception anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
						}
					}
				})
				.setNeutralButton("Thoát", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						AdLoader.loadInterstitial(HuyGuiActMain.this, true);
					}
				})
				.setNegativeButton("Không", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	Log.d( "EmulatorActivity", "onActivityResult(" + requestCode + ", " + resultCode + ")" );
    	if( requestCode == 2 ) // reapply settings on the GL thread
    	{
    		emulatorView.queueEvent( new Runnable() {
    			@Override
    			public void run() {
    				PreferenceFacade.applySettings(HuyGuiActMain.this, HuyGuiActMain.this.getApplicationContext());
    			} } );
    	}
    	else if( requestCode == 1 )	// ROM selection
    	{
    		// Only request code 1 reads this extra. If the new ROM fails to load, the activity is
    		// closed.
    		String szFile = data.getStringExtra("Filename");
    		if( szFile != null )
    		{
    	        if( Emulator.loadRom(szFile)  != 0 )
    	        	finish();
    	        
    	        PreferenceFacade.autoloadState(getApplicationContext());
    		}
    	}
    }
	
    @Override
    public void onBackPressed() 
    {
    	// super is never called, so the back key alone never closes the activity. Only the
    	// dialog's buttons act.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Đang chơi hay mà lại thoát ra hả anh ?")
		.setCancelable(true)
		.setPositiveButton("Đánh giá 5 sao", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Launch Google Play Store
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
				} catch (Exception anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
				}
			}
		})
		.setNeutralButton("Thoát", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				AdLoader.loadInterstitial(HuyGuiActMain.this, true);
			}
		})
		.setNegativeButton("Không", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
    }
}
