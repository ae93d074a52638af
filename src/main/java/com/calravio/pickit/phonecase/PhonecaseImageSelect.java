/*
 * Activity that lets the user pick an image for a phone case from one of three tabs, preview it,
 * and send it to a printer. The tabs are the image-select fragment, device album folders with
 * their images, and a lazily loaded search fragment. Tab clicks and gallery callbacks change
 * currentState through setCurrentState, which shows one container frame at a time. A picked image
 * reaches the shared Handler as a message, which builds a PreviewFragment and switches to preview.
 * Back navigation is decided from currentState plus the static fromSearch and
 * fromFolderImageSelect flags, which record where the preview was opened from.
 */
package com.calravio.pickit.phonecase;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binaryveda.gallery.BucketViewFragment;
import com.binaryveda.gallery.FolderViewFragment;
import com.binaryveda.gallery.GalleryFragmentInterface;
import com.binaryveda.gallery.data.GalleryItem;
import com.calravio.pickit.R;
import com.calravio.pickit.common.Constants;
import com.calravio.pickit.common.Utils;
import com.calravio.pickit.commonui.ButtonWithText;
import com.calravio.pickit.commonui.PickitActivity;
import com.calravio.pickit.print.PrintDialog;
import com.calravio.pickit.print.ppvp.P2PService.PrinterDevice;

import java.util.List;

public class PhonecaseImageSelect extends PickitActivity implements
		OnClickListener, GalleryFragmentInterface {

	/**
	 * Built in onCreate with this activity's handler; its wifiDeviceList is read at index 0 as the
	 * target printer on every print path.
	 */
	PrintDialog printDialog;
	ImageView printButton;
	TextView printerName;
	ImageView printButtonInvisible;
	ButtonWithText closeButton, applyButton;
	View stickerView, albumView, googleView;
	RelativeLayout progressBar;
	
	/**
	 * Fully opaque ARGB colors; the active tab gets selectedColor and the other two get
	 * unselectColor.
	 */
	int selectedColor = 0xfffdb800;
	int unselectColor = 0xffe1dfdf;
	
	String currentBucketID;

	// Fragments
	FolderViewFragment folderViewFragment;
	ImageSelectFragment imageSelectFragment;
	BucketViewFragment folderImagesFragment;
	PreviewFragment previewFragment;
	SearchFragment searchFragment;

	/**
	 * True only while a preview is showing; both print paths do nothing unless it is set.
	 */
	boolean inPreviewMode = false;
	/**
	 * Holds one of the PHONECASE_* values and is written only by setCurrentState; doBackAction
	 * branches on it.
	 */
	int currentState = 0;

	static final int MESSAGE_PREPARE_DONE = 1;

	static final int PHONECASE_LANDING = 0;
	static final int PHONECASE_SERVERIMAGES = 1;
	static final int PHONECASE_ALBUMFOLDERS = 2;
	static final int PHONECASE_ALBUMFOLDERIMAGES = 3;
	static final int PHONECASE_PREVIEW = 4;
	static final int PHONECASE_SEARCH = 5;

	/**
	 * These print codes share their int range with the PHONECASE_* states but are separate values:
	 * MESSAGE_PRINT and PHONECASE_SEARCH are both 5.
	 */
	static final int MESSAGE_PRINT = 5;
	static final int MESSAGE_START_PRINT = 4;

	static final int MESSAGE_IMAGE_SELECTED = 10;
	static final int MESSAGE_IMAGE_SELECTED_SEARCH = 11;

	boolean searchFragmentLoaded = false;

	/**
	 * Static, so the value is shared by every instance of the activity and outlives it;
	 * doBackAction reads it to return from preview to the search tab.
	 */
	static boolean fromSearch = false;
	static boolean fromFolderImageSelect = false;

	/**
	 * Single dispatcher for messages from the child fragments and the print dialog; created on the
	 * main thread, so every branch may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Both selection codes open the preview; the search code takes the file from
			// searchFragment, and the other code takes the file already stored in
			// ImageSelectFragment.casePath.
			if ((msg.what == MESSAGE_IMAGE_SELECTED)
					|| (msg.what == MESSAGE_IMAGE_SELECTED_SEARCH)) {
				inPreviewMode = true;
				// The progress overlay stays visible until a MESSAGE_PREPARE_DONE message arrives.
				progressBar.setVisibility(View.VISIBLE);
				stickerView.setBackgroundColor(unselectColor);
				albumView.setBackgroundColor(unselectColor);
				googleView.setBackgroundColor(unselectColor);
				if (MESSAGE_IMAGE_SELECTED_SEARCH != msg.what) {
					fromSearch = false;
					previewFragment = new PreviewFragment(
							ImageSelectFragment.casePath);
				} else {
					fromSearch = true;
					// Copies the search result into the shared static casePath, so later code that
					// reads casePath sees the search image too.
					ImageSelectFragment.casePath = searchFragment.filename;
					previewFragment = new PreviewFragment(
							searchFragment.filename);
				}
				// The preview needs the handler so that it can post its prepare-done and print
				// messages back here.
				previewFragment.setHandler(handler);
				loadFragment(previewFragment, R.id.frameLayoutPreview);
				setCurrentState(PHONECASE_PREVIEW);

			} else if (msg.what == MESSAGE_PREPARE_DONE) {
				Log.d("test", "PREPARE DONE");
				previewFragment.updateViews();
				progressBar.setVisibility(View.GONE);
			} else if (msg.what == -1) {
				Log.d("test", "print...");
				if (inPreviewMode) {
					try {
						progressBar.setVisibility(View.VISIBLE);
						// An empty device list throws here; no print starts and the catch hides
						// the progress bar.
						PrinterDevice printerDevice = printDialog.wifiDeviceList
								.get(0);
						// This path checks the printer model constant rather than the device type,
						// so only the dock model prints without the dialog.
						if (Constants.currentPrinterModel == Constants.PRINTER_TYPE_DOCK) 
							previewFragment.preparePrint(printerDevice);	
						else 
							showPrinterIncompatibleDialog();
					} catch (Exception ex) {
						progressBar.setVisibility(View.GONE);
					}
				}
			} else if (msg.what == MESSAGE_START_PRINT) {
				try {
					// Resets to the first tab and clears the preview container before the status
					// screen opens, so returning here does not show the old preview.
					setCurrentState(PHONECASE_SERVERIMAGES);
					((FrameLayout) findViewById(R.id.frameLayoutPreview))
							.removeAllViews();
					progressBar.setVisibility(View.GONE);

					Intent printIntent = new Intent();
					printIntent.setClass(PhonecaseImageSelect.this
							.getApplicationContext(), PhonecasePrintStatus.class);
					startActivity(printIntent);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phonecase_imageselect);

		progressBar = (RelativeLayout) findViewById(R.id.progress_preview);

		closeButton = (ButtonWithText) findViewById(R.id.btn_titlebar_close);
		closeButton.setOnClickListener(this);

		printButton = (ImageView) findViewById(R.id.btn_titlebar_print);
		printButton.setOnClickListener(this);

		printerName = (TextView) findViewById(R.id.textview_titlebar_printername);
		printerName.setText("");

		TextView title = (TextView) findViewById(R.id.textview_titlebar_text);
		title.setText("");

		printButtonInvisible = (ImageView) findViewById(R.id.btn_titlebar_printInvisible);
		printButtonInvisible.setOnClickListener(this);

		applyButton = (ButtonWithText) findViewById(R.id.btn_titlebar_apply);
		applyButton.setVisibility(View.GONE);

		findViewById(R.id.layout_titlebar_printextra).setVisibility(View.GONE);

		// The handler must exist before this line; it is a field initializer, so it already does.
		printDialog = new PrintDialog(this, handler, false, true);

		stickerView = findViewById(R.id.phonecase_stikers);
		albumView = findViewById(R.id.phonecase_album);
		googleView = findViewById(R.id.phonecase_google);
		stickerView.setOnClickListener(this);
		albumView.setOnClickListener(this);
		googleView.setOnClickListener(this);

		imageSelectFragment = new ImageSelectFragment();
		imageSelectFragment.setHandler(handler);

		folderViewFragment = new FolderViewFragment();
		folderImagesFragment = new BucketViewFragment();
		searchFragment = new SearchFragment();
		// The search fragment is created here but only attached by selectSearch on first use.
		searchFragment.setSelectHandler(handler);

		inPreviewMode = false;
		// Only these two containers are filled at start; the album-bucket and preview fragments
		// are created on demand.
		loadFragment(imageSelectFragment, R.id.frameLayoutImages);
		loadFragment(folderViewFragment, R.id.frameLayoutGallery);

		setCurrentState(PHONECASE_SERVERIMAGES);
	}

	@Override
	protected void onPause() {
		// The dialog is paused before the activity and resumed after it, mirroring the lifecycle
		// order.
		printDialog.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		printDialog.onResume();
	}

	@Override
	public void onBackPressed() {
		doBackAction();
	}

	void doBackAction() {
		// From preview, the static flags choose the return screen: folder images win over search,
		// and otherwise the first tab is selected again. Example: an image picked in an album
		// folder sets fromFolderImageSelect, so Back shows that folder's images and clears the
		// flag.
		if (currentState == PHONECASE_PREVIEW) {
			if (fromFolderImageSelect) {
				setCurrentState(PHONECASE_ALBUMFOLDERIMAGES);
				fromFolderImageSelect = false;
			} else if (fromSearch) {
				fromSearch = false;
				setCurrentState(PHONECASE_SEARCH);
			} else {
				setCurrentState(PHONECASE_SERVERIMAGES);
				selectImages();
			}
		} else if (currentState == PHONECASE_ALBUMFOLDERS) {
			setCurrentState(PHONECASE_SERVERIMAGES);
			selectImages();
		} else if (currentState == PHONECASE_ALBUMFOLDERIMAGES) {
			// Goes up one level, from a folder's images back to the folder list, without reloading
			// either fragment.
			setCurrentState(PHONECASE_ALBUMFOLDERS);
		} else if (currentState == PHONECASE_SEARCH) {
			setCurrentState(PHONECASE_SERVERIMAGES);
			selectImages();
		} else {
			// Any other state, including the first tab, closes the activity with a slide-out
			// animation.
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
		}
	}

	/**
	 * Non-cancelable dialog shown when the printer check fails; the OK view cancels and hides the
	 * progress overlay, while the shop view continues printing to the first device anyway.
	 */
	void showPrinterIncompatibleDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.dialog_printacase_incompatible);

		TextView tv = (TextView) dialog.findViewById(R.id.textview_dialog_message);
		tv.setText("Current printer does not support PrintaCase feature. Continue printing?");
		
		TextView okButton = (TextView) dialog.findViewById(R.id.imageview_dialog_connect_message_ok);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
		
		View shopView = dialog.findViewById(R.id.relativelayout_dialog_shop);
		shopView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Reads index 0 again without a guard; this runs only after the print path has
				// already read it once.
				PrinterDevice printerDevice = printDialog.wifiDeviceList.get(0);
				previewFragment.preparePrint(printerDevice);
			}
		});
		
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Each select method resets the tab colors, clears preview mode and the folder flag, then
	 * switches the visible frame.
	 */
	void selectImages() {
		fromFolderImageSelect = false;
		stickerView.setBackgroundColor(selectedColor);
		albumView.setBackgroundColor(unselectColor);
		googleView.setBackgroundColor(unselectColor);
		inPreviewMode = false;
		setCurrentState(PHONECASE_SERVERIMAGES);
	}

	void selectAlbum() {
		fromFolderImageSelect = false;
		stickerView.setBackgroundColor(unselectColor);
		albumView.setBackgroundColor(selectedColor);
		googleView.setBackgroundColor(unselectColor);
		inPreviewMode = false;
		setCurrentState(PHONECASE_ALBUMFOLDERS);
	}

	void selectSearch() {
		fromFolderImageSelect = false;
		stickerView.setBackgroundColor(unselectColor);
		albumView.setBackgroundColor(unselectColor);
		googleView.setBackgroundColor(selectedColor);
		inPreviewMode = false;
		// Attaches the search fragment only once, so switching tabs afterwards keeps its existing
		// results.
		if (!searchFragmentLoaded) {
			searchFragmentLoaded = true;
			loadFragment(searchFragment, R.id.frameLayoutSearch);
		}
		setCurrentState(PHONECASE_SEARCH);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == stickerView.getId()) {
			selectImages();
		} else if (v.getId() == albumView.getId()) {
			selectAlbum();
		} else if (v.getId() == googleView.getId()) {
			selectSearch();
		} else if (v.getId() == R.id.btn_titlebar_close) {
			doBackAction();
			// Cleared after doBackAction because the preview branches of doBackAction that go to
			// folder images or search leave inPreviewMode set.
			inPreviewMode = false;
		} else if (v.getId() == R.id.btn_titlebar_print) {
			Log.d("test", "print...");
			if (inPreviewMode) {
				progressBar.setVisibility(View.VISIBLE);
				if (inPreviewMode) {
					try {
						progressBar.setVisibility(View.VISIBLE);
						PrinterDevice printerDevice = printDialog.wifiDeviceList
								.get(0);
						// Prints directly only for device types 40 through 49. Example: type 45
						// calls preparePrint, while type 50 or 39 opens the incompatible-printer
						// dialog.
						if ((printerDevice.deviceType >= 40) &&
								(printerDevice.deviceType < 50)) 
							previewFragment.preparePrint(printerDevice);	
						else 
							showPrinterIncompatibleDialog();									
					} catch (Exception ex) {
						progressBar.setVisibility(View.GONE);
					}
				}
			}
		} else if (v.getId() == R.id.btn_titlebar_printInvisible) {
			// Opens a help dialog whose OK view opens the system Bluetooth settings and whose shop
			// view opens Constants.shopURL in a viewer.
			if (printButtonInvisible.isEnabled()) {
				Log.d("test", "INVISIBLE BUTTON PRESSED");
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				dialog.setContentView(R.layout.dialog_printacase);
				TextView tv = (TextView) dialog
						.findViewById(R.id.textview_dialog_message);
				tv.setText(R.string.printacase_printer_not_found);

				TextView okButton = (TextView) dialog
						.findViewById(R.id.imageview_dialog_connect_message_ok);
				okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						startActivityForResult(new Intent(
								Settings.ACTION_BLUETOOTH_SETTINGS), 0);
					}
				});

				View shopView = dialog
						.findViewById(R.id.relativelayout_dialog_shop);
				shopView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(Constants.shopURL));
						startActivity(i);
					}
				});

				// The dialog cannot be dismissed with Back, so the user must choose one of the two
				// views.
				dialog.setCancelable(false);
				dialog.show();
			}
		}

	}

	@Override
	public void onDayClick(GalleryItem image) {

	}

	@Override
	public void onFolderClick(GalleryItem image) {
		Log.d("test", "FOLDER CLICK" + image.bucketID);
		currentBucketID = image.bucketID;
		// A fresh fragment per folder, with the album ID set before it is attached, so it loads
		// that bucket's images instead of the previous folder's.
		folderImagesFragment = new BucketViewFragment();
		folderImagesFragment.startLoadingImagesForAlbumID = image.bucketID;
		loadFragment(folderImagesFragment, R.id.frameLayoutGalleryBucket);
		setCurrentState(PHONECASE_ALBUMFOLDERIMAGES);
	}

	@Override
	public void onItemClick(GalleryItem image) {
		Log.d("test", "ITEM CLICK" + image);
		// Stores the gallery image's URI in the shared static casePath, which the
		// MESSAGE_IMAGE_SELECTED branch passes to the new PreviewFragment.
		ImageSelectFragment.casePath = Utils.getUriFromImageID(this, image.id);
		handler.sendEmptyMessage(MESSAGE_IMAGE_SELECTED);
		// The handler queues the message, and its selection branch does not read this flag, so
		// setting it after the send is enough for doBackAction.
		fromFolderImageSelect = true;
	}

	@Override
	public void onItemSelectionChanged(List<GalleryItem> items) {

	}

	@Override
	public void onVideostart(GalleryItem image) {

	}

	@Override
	public void onItemsLoaded() {

	}

	/**
	 * Replace removes any fragment already in that container; commit is asynchronous, so the
	 * fragment attaches on a later main-loop pass.
	 */
	private void loadFragment(Fragment fragment, int id) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(id, fragment);
		fragmentTransaction.commit();
	}

	void setCurrentState(int state) {
		currentState = state;
		// Exactly one of the five containers is made visible for a known state, and all are hidden
		// for anything else, PHONECASE_LANDING included. Example: state 3 shows only
		// frameLayoutGalleryBucket.
		if (state == PHONECASE_SERVERIMAGES) {
			findViewById(R.id.frameLayoutImages).setVisibility(View.VISIBLE);
			findViewById(R.id.frameLayoutGallery).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGalleryBucket).setVisibility(
					View.GONE);
			findViewById(R.id.frameLayoutSearch).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutPreview).setVisibility(View.GONE);
		} else if (state == PHONECASE_ALBUMFOLDERS) {
			findViewById(R.id.frameLayoutImages).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGallery).setVisibility(View.VISIBLE);
			findViewById(R.id.frameLayoutGalleryBucket).setVisibility(
					View.GONE);
			findViewById(R.id.frameLayoutSearch).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutPreview).setVisibility(View.GONE);
		} else if (state == PHONECASE_ALBUMFOLDERIMAGES) {
			findViewById(R.id.frameLayoutImages).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGallery).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGalleryBucket).setVisibility(
					View.VISIBLE);
			findViewById(R.id.frameLayoutSearch).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutPreview).setVisibility(View.GONE);
		} else if (state == PHONECASE_SEARCH) {
			findViewById(R.id.frameLayoutImages).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGallery).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGalleryBucket).setVisibility(
					View.GONE);
			findViewById(R.id.frameLayoutSearch).setVisibility(View.VISIBLE);
			findViewById(R.id.frameLayoutPreview).setVisibility(View.GONE);
		} else if (state == PHONECASE_PREVIEW) {
			findViewById(R.id.frameLayoutImages).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGallery).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGalleryBucket).setVisibility(
					View.GONE);
			findViewById(R.id.frameLayoutSearch).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutPreview).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.frameLayoutImages).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGallery).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutGalleryBucket).setVisibility(
					View.GONE);
			findViewById(R.id.frameLayoutSearch).setVisibility(View.GONE);
			findViewById(R.id.frameLayoutPreview).setVisibility(View.GONE);
		}
	}

}
