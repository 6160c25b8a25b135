package com.welravio.oncallsmsforall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import c.b.c.j;
import c.n.a.r;

import com.welravio.oncallsmsforall.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.flash.listeners.BackClickListener;
import app.flash.listeners.GalleryClickListener;
import app.gallery.FolderFragment;
import app.gallery.GalleryFragment;
import app.model.AppRecord;
import app.model.PhotoItem;
import d.h.a.a.d_2;
import d.h.a.a.f_2;

import java.io.File;
import java.util.Locale;

public class GalleryActivity extends j
		implements GalleryFragment.PhotoClickListener, FolderFragment.FolderListener {

	public FrameLayout folderContainer, galleryContainer;
	public TextView titleText;
	public ImageView backButton;
	public c.n.a.j fragmentManager;

	public String currentFolder = "";

	public int folderPanelState = 0;
	public FolderFragment folderFragment;
	public GalleryFragment galleryFragment;

	@Override
	public void onFolderClicked(AppRecord folder) {
		toggleFolderPanel(folder.label);
	}

	@Override
	public void onPhotoClick(PhotoItem photo) {
		Uri source;

		// Content URIs are used as they are; anything else is treated as a file path.
		if (photo.uri.startsWith("content://")) {
			source = Uri.parse(photo.uri);
		} else {
			source = Uri.fromFile(new File(photo.uri));
		}

		f_2 options = new f_2();
		options.m = CropImageView.d_2.OFF;
		options.Y = false;
		options.X = false;
		options.e0 = R.drawable.ic_keyboard;
		options.q = true;
		options.v = 1;
		options.w = 1;
		options.u = true;
		options.j_2 = CropImageView.c_2.RECTANGLE;
		options.M = "Crop Image";
		options.a();
		options.a();

		Intent intent = new Intent();
		intent.setClass(this, CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
		bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
		intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
		// The request code 203 must match the check in onActivityResult.
		startActivityForResult(intent, 203);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 203) {
			// A null intent leaves result null. RESULT_OK with no data would then throw when
			// result.k is read.
			CropImageView.b_2 result = data != null ? (d_2) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.k;

				Intent intent = new Intent();
				// The caller gets the cropped image URI as a string under the key "uri".
				intent.putExtra("uri", resultUri.toString());

				setResult(RESULT_OK, intent);
				finish();
			}
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		Toolbar toolbar = findViewById(R.id.toolbar);
		x(toolbar);

		t().n(false);

		backButton = findViewById(R.id.back);
		String language = Locale.getDefault().getLanguage();
		if(language.equals("ar") || language.equals("fa") || language.equals("ur")){
			backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
		}
		titleText = findViewById(R.id.lbl_title);

		galleryContainer = findViewById(R.id.frl_gallery);
		folderContainer = findViewById(R.id.frl_folder);

		backButton.setOnClickListener(new BackClickListener(this));
		titleText.setOnClickListener(new GalleryClickListener(this));

		// The empty initial name is also the value currentFolder starts with, so the first folder
		// pick always loads.
		toggleFolderPanel(currentFolder);
	}

	// The first call attaches both fragments; later calls switch between the photo grid and the folder list.
	public final void toggleFolderPanel(String albumName) {
		int apiVersion = Build.VERSION.SDK_INT;
		// The first call only adds the fragments; it doesn't toggle the panel or update
		// folderPanelState.
		if (fragmentManager == null) {
			fragmentManager = o();
			if (galleryFragment == null) {
				galleryFragment = new GalleryFragment();
				Bundle args = new Bundle();
				args.putString("folder", albumName);
				galleryFragment.U(args);

				r transaction = fragmentManager.a();
				transaction.e(R.id.frl_gallery, galleryFragment);
				transaction.c();
			}

			if (folderFragment == null) {
				folderFragment = new FolderFragment();
				r transaction = fragmentManager.a();
				transaction.e(R.id.frl_folder, folderFragment);
				transaction.c();
			}
			return;
		}

		// 0 means the photo grid is showing and 1 means the folder list is showing. Each call
		// swaps them and flips the title arrow.
		if (folderPanelState == 0) {
			galleryContainer.setVisibility(View.GONE);
			folderContainer.setVisibility(View.VISIBLE);
			if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.titleText.setCompoundDrawablesRelative(null, null, c.i.c.a.c(this, R.drawable.ic_dropdown_white_up), null);
			} else {
				this.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown_white_up, 0);
			}
			folderPanelState = 1;
		} else {
			folderContainer.setVisibility(View.GONE);
			galleryContainer.setVisibility(View.VISIBLE);
			if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.titleText.setCompoundDrawablesRelative(null, null, c.i.c.a.c(this, R.drawable.ic_dropdown_white), null);
			} else {
				this.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown_white, 0);
			}
			// The grid reloads only when a different folder was chosen; reopening the same folder
			// keeps what is already loaded.
			if (!currentFolder.equals(albumName)) {
				galleryFragment.loadFolder(albumName);
				currentFolder = albumName;

			}
			folderPanelState = 0;
		}
	}
}
