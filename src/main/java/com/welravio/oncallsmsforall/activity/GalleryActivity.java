/*
 * Lets the user pick a photo from a grid that can be filtered by folder, crop it to a square and
 * return the cropped image's uri to the calling activity. A photo grid and a folder list share the
 * screen; toggleFolderPanel attaches both on its first call and then shows one at a time, steered
 * by folderPanelState and currentFolder. A photo click starts the cropper with request code 203,
 * and onActivityResult turns a successful crop into this activity's own RESULT_OK result before
 * finishing.
 */
package com.welravio.oncallsmsforall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welravio.oncallsmsforall.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.flash.listeners.BackClickListener;
import app.flash.listeners.FolderPanelToggleListener;
import app.gallery.FolderFragment;
import app.gallery.GalleryFragment;
import app.model.FolderItem;
import app.model.PhotoItem;

import java.io.File;
import java.util.Locale;

public class GalleryActivity extends AppCompatActivity
		implements GalleryFragment.PhotoClickListener, FolderFragment.FolderListener {

	public FrameLayout folderContainer, galleryContainer;
	public TextView titleText;
	public ImageView backButton;
	public FragmentManager fragmentManager;

	/**
	 * The folder the grid shows. toggleFolderPanel compares the chosen folder with it, so picking
	 * the same folder only closes the list.
	 */
	public String currentFolder = "";

	/**
	 * 0 while the photo grid is shown, 1 while the folder list is shown.
	 */
	public int folderPanelState = 0;
	public FolderFragment folderFragment;
	public GalleryFragment galleryFragment;

	@Override
	public void onFolderClicked(FolderItem folder) {
		// With the list open this closes it and loads the folder if it differs; in state 0 the
		// same call opens the list instead.
		toggleFolderPanel(folder.pathPrefix);
	}

	@Override
	public void onPhotoClick(PhotoItem photo) {
		Uri source;

		if (photo.uri.startsWith("content://")) {
			source = Uri.parse(photo.uri);
		} else {
			source = Uri.fromFile(new File(photo.uri));
		}

		// A fixed 1:1 rectangle with no rotation, flipping or guidelines, so the result is always
		// square.
		CropImageOptions options = new CropImageOptions();
		options.guidelines = CropImageView.Guidelines.OFF;
		options.allowFlipping = false;
		options.allowRotation = false;
		options.cropMenuCropButtonIcon = R.drawable.ic_keyboard;
		options.autoZoomEnabled = true;
		options.aspectRatioX = 1;
		options.aspectRatioY = 1;
		options.fixAspectRatio = true;
		options.cropShape = CropImageView.CropShape.RECTANGLE;
		options.activityTitle = "Crop Image";
		options.validate();
		options.validate();

		// The source and options travel in a nested bundle under the keys the crop activity reads;
		// 203 is the same code onActivityResult checks.
		Intent intent = new Intent();
		intent.setClass(this, CropImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
		bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
		intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
		startActivityForResult(intent, 203);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 203) {
			// A null intent leaves result null. RESULT_OK with no data would then throw when
			// the result's uri is read.
			CropImageView.CropResult result = data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null;
			// Any other result code, such as a cancel, leaves the gallery open.
			if (resultCode == RESULT_OK) {
				Uri resultUri = result.getUri();

				Intent intent = new Intent();
				// The caller receives the cropped image as a uri string under "uri".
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
		setSupportActionBar(toolbar);

		// The toolbar's own title is hidden; lbl_title holds the title text and carries the panel
		// toggle listener.
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		backButton = findViewById(R.id.back);
		String language = Locale.getDefault().getLanguage();
		if(language.equals("ar") || language.equals("fa") || language.equals("ur")){
			backButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_ar));
		}
		titleText = findViewById(R.id.lbl_title);

		galleryContainer = findViewById(R.id.frl_gallery);
		folderContainer = findViewById(R.id.frl_folder);

		backButton.setOnClickListener(new BackClickListener(this));
		titleText.setOnClickListener(new FolderPanelToggleListener(this));

		// On this first call fragmentManager is still null, so the call only attaches the
		// fragments and passes currentFolder as the grid's "folder" argument.
		toggleFolderPanel(currentFolder);
	}

	// The first call attaches both fragments; later calls switch between the photo grid and the folder list.
	public final void toggleFolderPanel(String albumName) {
		int apiVersion = Build.VERSION.SDK_INT;
		// A null fragmentManager marks the first call. It attaches each fragment only if none
		// exists and returns without toggling, so folderPanelState stays 0.
		if (fragmentManager == null) {
			fragmentManager = getSupportFragmentManager();
			if (galleryFragment == null) {
				galleryFragment = new GalleryFragment();
				Bundle args = new Bundle();
				args.putString("folder", albumName);
				galleryFragment.setArguments(args);

				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.frl_gallery, galleryFragment);
				transaction.commit();
			}

			if (folderFragment == null) {
				folderFragment = new FolderFragment();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.add(R.id.frl_folder, folderFragment);
				transaction.commit();
			}
			return;
		}

		if (folderPanelState == 0) {
			galleryContainer.setVisibility(View.GONE);
			folderContainer.setVisibility(View.VISIBLE);
			// Start/end compound drawables exist from API 17; older devices put the arrow on the
			// right instead.
			if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_dropdown_white_up), null);
			} else {
				this.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown_white_up, 0);
			}
			folderPanelState = 1;
		} else {
			folderContainer.setVisibility(View.GONE);
			galleryContainer.setVisibility(View.VISIBLE);
			if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				this.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.ic_dropdown_white), null);
			} else {
				this.titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dropdown_white, 0);
			}
			// The grid reloads only when the folder changes, and currentFolder is updated to
			// match.
			if (!currentFolder.equals(albumName)) {
				galleryFragment.loadFolder(albumName);
				currentFolder = albumName;

			}
			folderPanelState = 0;
		}
	}
}
