/*
 * Lets the user pick which of one or two storage volumes holds the app's cache root, showing free
 * and total space for each and marking the one equal to the saved root path. Tapping the other
 * volume asks for confirmation and checks that the target has room for the whole source root. It
 * then moves the downloading, downloads and json cache folders in a background task while
 * downloads are paused. The root saved in Session and preferences ends up as the target on success
 * or the source on failure. rootPath, firstCard, secondCard and cardList are shared by the
 * loading, switching and click code, and loadCards refreshes them after each attempt.
 */
package com.belvilor.android.general_aged.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.general_aged.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import unnamed.AppStartup;
import unnamed.CacheManager;
import unnamed.CacheUtils;
import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.DialogUtils;
import unnamed.DownloadManager;
import unnamed.EventTracker;
import unnamed.Logger;
import unnamed.PrefUtil;
import unnamed.StorageUtils;

public class SwitchCardActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout firstCardLayout,secondCardLayout;
	private TextView firstCardName,firstCardSpace,secondCardName,secondCardSpace;
	private ImageView firstChooseIcon,secondChooseIcon;
	private List<StorageUtils.StorageVolume> cardList;
	private StorageUtils.StorageVolume firstCard,secondCard;
	
	/**
	 * Set only when two volumes exist; with one volume it keeps its previous value, which is empty
	 * at first.
	 */
	private String rootPath = "";
	
	public static void start(Activity context){
		Intent intent = new Intent(context,SwitchCardActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layer_switch_card);
		initViews();
		loadCards();
	}

	private void initViews(){
		mTitleBar.setNaviViewHide();
		mTitleBar.titleView.setText(R.string.menu_switch_card);
		
		firstCardLayout = (RelativeLayout) findViewById(R.id.layout_card_first);
		secondCardLayout = (RelativeLayout) findViewById(R.id.layout_card_second);
		
		firstCardName = (TextView) findViewById(R.id.tv_first_card_name);
		firstCardSpace = (TextView) findViewById(R.id.tv_first_card_space);
		secondCardSpace = (TextView) findViewById(R.id.tv_second_card_space);
		secondCardName = (TextView) findViewById(R.id.tv_second_card_name);
		
		firstChooseIcon = (ImageView) findViewById(R.id.iv_card_choose_first);
		secondChooseIcon = (ImageView) findViewById(R.id.iv_card_choose_second);
		
		firstCardLayout.setOnClickListener(this);
		secondCardLayout.setOnClickListener(this);
		
	}
	
	private void loadCards(){
		//获取存储卡列表
		cardList = StorageUtils.getStorageVolumes();
		// Zero volumes, or more than two, closes the screen, since the layout has only two rows.
		if(CommonUtils.isEmpty(cardList) || cardList.size() > 2){
			finish();
			return;
		}
		//显示存储卡状态
		if(cardList.size() == 1){
			// A single volume is always marked as chosen, and the second row is hidden.
			secondCardLayout.setVisibility(View.GONE);
			firstCard = cardList.get(0);
			firstChooseIcon.setImageResource(R.drawable.ic_check_sel);
			firstCardName.setText(firstCard.label);
			firstCardSpace.setText("剩余:"+CacheUtils.formatSize(firstCard.freeSize)+"/总容量:"+CacheUtils.formatSize(firstCard.totalSize));
		}else{
			firstCard = cardList.get(0);
			secondCard = cardList.get(1);
			rootPath = Session.getInstance().getRootPath();
			// Any root path other than the first volume's, including one that matches neither
			// volume, marks the second volume as chosen.
			if(rootPath.equals(firstCard.path)){
				firstChooseIcon.setImageResource(R.drawable.ic_check_sel);
				secondChooseIcon.setImageResource(R.drawable.ic_check_nor);
			}else{
				firstChooseIcon.setImageResource(R.drawable.ic_check_nor);
				secondChooseIcon.setImageResource(R.drawable.ic_check_sel);
			}
			firstCardName.setText(firstCard.label);
			secondCardName.setText(secondCard.label);
			firstCardSpace.setText("剩余:"+CacheUtils.formatSize(firstCard.freeSize)+"/总容量:"+CacheUtils.formatSize(firstCard.totalSize));
			secondCardSpace.setText("剩余:"+CacheUtils.formatSize(secondCard.freeSize)+"/总容量:"+CacheUtils.formatSize(secondCard.totalSize));
		}
	}
	
	private void switchCard(){
		String formRoot,toRoot;
		// Same rule as the display: the chosen volume is the source and the other is the target,
		// so a root matching neither moves from the second volume to the first.
		if(rootPath.equals(firstCard.path)){
			formRoot = firstCard.path;
			toRoot = secondCard.path;
		}else{
			formRoot = secondCard.path;
			toRoot = firstCard.path;
		}
		File fromFile = new File(formRoot);
		if(!fromFile.exists()){
			// Creating any missing roots lets the size checks below run on existing folders.
			fromFile.mkdirs();
		}
		File toFile = new File(toRoot);
		if(!toFile.exists()){
			toFile.mkdirs();
		}
		
		long targetSize = CacheUtils.getAvailableSize(toRoot);
		long localFileSize = CacheUtils.getFolderSize(fromFile);
		Logger.debug("-----> targetSize : "+CacheUtils.formatSize(targetSize));
		Logger.debug("-----> LocalFileSize : "+CacheUtils.formatSize(localFileSize));
		// The whole source root is measured, not just the three cache folders; for example, 3 GB
		// used against 2 GB free stops here with a dialog and an "over" event, and nothing moves.
		if(targetSize < localFileSize){
			DialogUtils.showConfirmDialog(SwitchCardActivity.this, fromFile.getName()+"卡 中的视频占用空间比 "+toFile.getName()+"卡 可用空间要大,无法迁移视频",
					"好的", "", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
				}
			}, null);
			EventTracker.getInstance().trackEvent("switch_card", new String[]{"type:over"});
		}else{
			moveFiles(formRoot, toRoot);
		}
	}
	
	/**
	 * 确认切换
	 */
	private void confirmSwitch(){
		if(cardList.size() == 1){
			CommonUtils.showToastRes(SwitchCardActivity.this,R.string.card_switch_extcdcard_empty, Toast.LENGTH_SHORT);
		}else{
			CustomDialog.Builder builder = new CustomDialog.Builder(SwitchCardActivity.this);
			builder.setTitle("温馨提示");
			builder.setCancelable(true);
			builder.setMessage("确认切换存储空间？");
			builder.setPositiveButton(R.string.app_sure, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed after switchCard starts, and only while the screen
					// is not finishing.
					switchCard();
					if (!isFinishing()) {
						dialog.dismiss();
					}
				}
			});
			builder.setNegativeButton(R.string.app_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (!isFinishing()) {
								dialog.dismiss();
							}
						}
					});
			if (!isFinishing()) {
				builder.create().show();
			}
		}
	}
	
	private void moveFiles(final String fromRoot,final String toRoot) {
		new AsyncTask<Void, Void, Boolean>() {
			ProgressDialog progressDialog = null;
			String downloadingCache;
			String downloadsCache;
			String jsonCache;
			String targetDownloading;
			String targetDownloads;
			String targetJson;

			@Override
			protected void onPreExecute() {
				downloadingCache = CacheUtils.getDownloadingPath();
				downloadsCache = CacheUtils.getDownloadsPath();
				jsonCache = CacheUtils.getJsonPath();
				// The current cache paths are captured here, before refreshPaths can change them;
				// the targets are fixed folder names under toRoot.
				targetDownloading = toRoot + "/real_downloading/";
				targetDownloads = toRoot + "/real_downloads/";
				targetJson = toRoot + "/downloaded_json/";
				//无法迁移视频时，确认后只切换存储路径
				if (!CacheUtils.isWritable(downloadingCache)) {
					DialogUtils.showConfirmDialog(mContext, "由于系统限制,原来卡中的视频无法移动到新的卡中!是否确定切换?",
							"确定", "", new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// On confirm only the saved root changes; the files stay on the old
							// volume.
							Session.getInstance().saveRootPath(toRoot);
							PrefUtil.putString("pre_root_file_path", toRoot);
							AppStartup.showLoadingView();
							CacheUtils.refreshPaths();
							loadCards();//刷新存储卡状态
						}
					}, null);
					EventTracker.getInstance().trackEvent("switch_card", new String[]{"type:limit"});
					// A cancelled task does not reach onPostExecute, and downloads are never
					// paused on this path.
					cancel(true);
					return;
				}

				// Downloads pause before copying so their folders are not written during the move;
				// onPostExecute resumes them either way.
				CacheManager.getInstance().pauseAll();
				// Indeterminate and not cancelable, so the user waits until the move ends.
				progressDialog = ProgressDialog.show(mContext, "",getString(R.string.card_moveing), true, false);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				File[] existingDownloading = new File(targetDownloading).listFiles();
				// Recorded before copying because copyFiles moves the whole folder into an empty
				// target, and that is the case the rollback below undoes.
				boolean targetDownloadingEmpty = existingDownloading == null || existingDownloading.length == 0;
				// The && chain stops at the first failure, so a failed downloading step skips the
				// downloads and json steps.
				boolean result = copyFiles(downloadingCache, targetDownloading)
						&& CacheUtils.copyFolder(new File(downloadsCache), new File(targetDownloads))
						&& copyFiles(jsonCache, targetJson);
				if (!result && targetDownloadingEmpty) {
					// The downloading folder was moved as a whole, so it goes back to the source root.
					copyFiles(targetDownloading, downloadingCache);
				}
				if (result) {
					try {
						File downloadsFile = new File(downloadsCache);
						if(downloadsFile.exists()){
							// The downloads source is emptied only after all three steps succeed;
							// an error here is logged and the result stays true.
							FileUtils.cleanDirectory(downloadsFile);
						}
					} catch (Exception e) {
						Logger.error(e);
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// hideProgressDialog
				if (progressDialog != null && !isFinishing()) {
					progressDialog.dismiss();
				}

				// The saved root follows the outcome, the target on success and the source on
				// failure, and downloads resume in both branches.
				if (result) {
					Session.getInstance().saveRootPath(toRoot);
					PrefUtil.putString("pre_root_file_path", toRoot);
					AppStartup.showLoadingView();
					CommonUtils.showToastRes(mContext, R.string.card_set_success,Toast.LENGTH_SHORT);
					CacheManager.getInstance().resumeAll();
				} else {
					CommonUtils.showToastRes(mContext, R.string.card_set_fail,Toast.LENGTH_SHORT);
					Session.getInstance().saveRootPath(fromRoot);
					PrefUtil.putString("pre_root_file_path", fromRoot);
					CacheManager.getInstance().resumeAll();
				}
				CacheUtils.refreshPaths();
				// Runs after the root is saved, so rootPath and the check marks reflect the new
				// state.
				loadCards();//刷新存储卡状态
				DownloadManager.refresh();
				// Stores the downloads path as recomputed by refreshPaths above.
				PrefUtil.putString("flag_pre_download_url", CacheUtils.getDownloadsPath());
				// Logged as type:true or type:false.
				EventTracker.getInstance().trackEvent("switch_card", new String[]{"type:" + result});
			}
		}.execute();
	}
	
	/**
	 * @param fromPath 文件夹源文件
	 * @param toPath   文件夹目标文件
	 * @return 是否成功
	 */
	private boolean copyFiles(String fromPath,String toPath){
		// A missing or non-directory source counts as success, since there is nothing to move.
		boolean result = true;
		File fromFile = new File(fromPath);
		File toFile = new File(toPath);
		if(fromFile.exists() && fromFile.isDirectory()){
			File[] cacheToSdFiles = toFile.listFiles();
			//目标目录已有文件时复制，否则整体迁移
			if(toFile.exists() && cacheToSdFiles != null && cacheToSdFiles.length > 0){
				try {
					// Merging into a non-empty target copies the files and leaves the source in
					// place; any IOException fails the whole step.
					FileUtils.copyDirectory(fromFile, toFile);
				} catch (IOException e) {
					Logger.error(e);
					result = false;
				}
			}else{
				// An empty or missing target receives the whole folder through moveFolder, whose
				// return value becomes the result.
				result = CacheUtils.moveFolder(fromPath, toPath);
			}
		}
		return result;
	}

	@Override
	public String getRefer() {
		return "pswitch_card";
	}

	@Override
	public void onClick(View v) {
		if(firstCardLayout == v){
			// A switch starts only when the tapped volume is not the current root; with one
			// volume, confirmSwitch only shows a toast.
			if(firstCard == null || !rootPath.equals(firstCard.path)){
				confirmSwitch();
			}
		}else if(secondCardLayout == v){
			// secondCard is null when only one volume exists, and that case also goes to
			// confirmSwitch.
			if(secondCard == null || !rootPath.equals(secondCard.path)){
				confirmSwitch();
			}
		}
	}
}
