/*
 * Hosts the app's screens: a toolbar, a navigation drawer whose rows swap fragments in one
 * container, and a shared list of status items that the fragments read and write. onCreate
 * initialises StartApp before anything else, builds the drawer and binds the AppInitializer
 * singleton, which onDestroy releases. cId records the current drawer section, and the click
 * handler, back handling and setFavItems all branch on it. Back presses pop fragments, restore the
 * title, and show an ad on every third pop; at the root they show an interstitial or an exit
 * dialog chosen at random.
 */
package com.brararex.social.status.collections;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appbrain.AppBrain;
import com.brararex.social.status.collections.dbutil.DbUtils;
import com.brararex.social.status.collections.fragment.AboutFragment;
import com.brararex.social.status.collections.fragment.AllCategories;
import com.brararex.social.status.collections.fragment.AllStatusFragment;
import com.brararex.social.status.collections.fragment.SettingsFragment;
import com.balysv.materialripple.MaterialRippleLayout;
import com.brararex.social.status.collections.model.StatusItem;
import com.brararex.social.status.collections.utils.NotificationPrefrence;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private Toolbar mToolbar;
	private final List<StatusItem> items = new ArrayList<>();
	/**
	 * Drawer rows in one order, used both to attach the click listener and to clear the selection.
	 */
	private int[] sliderViewsId = new int[] { R.id.linAllCategory, R.id.linFavourite, R.id.linSettings, R.id.linShare,
			R.id.linRate, R.id.linAbout };
	private TextView txtFavCount;

	protected void createRipple(int id) {
		createRipple(findViewById(id));
	}

	/**
	 * Does nothing below Ice Cream Sandwich; above Lollipop a selector drawable is set, and on Ice
	 * Cream Sandwich through Lollipop the ripple library wraps the view.
	 */
	public static void createRipple(View v) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			return;

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			v.setBackgroundResource(R.drawable.btn_selector);
		} else {
			MaterialRippleLayout.on(v).rippleColor(Color.parseColor("#f2f2f2")).rippleAlpha(0.5f).rippleDiameterDp(10)
					.rippleHover(true).rippleOverlay(true).create();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before AppInitializer creates its StartAppAd.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mToolbar = findViewById(R.id.tool_bar);
		mDrawerLayout = findViewById(R.id.my_drawer_layout);
		setSupportActionBar(mToolbar);
		txtFavCount = findViewById(R.id.txtFavCount);

		initSlider();

		AppInitializer.getInstance(this);

		// On recreation the fragment manager restores the shown fragment, so adding it again would
		// stack a duplicate.
		if (savedInstanceState == null) {
			replaceFragment(AllCategories.getInstance(), "category");
		}

		mToolbar.setTitle("All Categories");

		// Opening or closing the drawer invalidates the menu so onPrepareOptionsMenu can hide it;
		// opening also refreshes the favourite count.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.app_name, R.string.app_name) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				ActivityCompat.invalidateOptionsMenu(MainActivity.this);
				updateFavCount();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				ActivityCompat.invalidateOptionsMenu(MainActivity.this);
			}
		};

		mDrawerLayout.addDrawerListener(mDrawerToggle);
		mDrawerToggle.syncState();
		updateFavCount();
		NotificationPrefrence.init(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppInitializer.destroy();
	}

	private void initSlider() {
		for (int i = 0; i < sliderViewsId.length; i++) {
			// Below Lollipop the rows get the ripple library, as createRipple picks for those
			// versions.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				createRipple(sliderViewsId[i]);
			}
			findViewById(sliderViewsId[i]).setOnClickListener(clickListener);
		}
	}

	@Override
	public void onBackPressed() {
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {

			int backStackcount = getSupportFragmentManager().getBackStackEntryCount();
			// One entry left means this pop returns to the section's root screen, so its title is
			// restored from cId.
			if (backStackcount == 1) {
				if (cId == 0) {
					setTopTitle("All Categories");
				} else if (cId == 1) {
					setTopTitle("Favourites");
				}
			}
			if (backStackcount == 0) {
				exit();
			} else {
				super.onBackPressed();
				// Counts pops; with totalCount reaching 3 an ad is shown and the count restarts,
				// so one ad per three back pops.
				totalCount++;
				if (totalCount >= 3) {
					AppInitializer.showMoreApp();
					totalCount = 0;
				}
			}

		}
	}

	private void exit() {
		// rand is 0 to 3: 1 shows an AppBrain interstitial instead of a dialog, 0 adds a rate
		// prompt, and 2 or 3 give the plain exit dialog.
		int rand = new Random().nextInt(4);
		if (rand == 1) {
			AppBrain.getAds().showInterstitial(MainActivity.this);
			return;
		}
		boolean isReview = rand == 0;
		AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		alert.setTitle("Exit");
		alert.setMessage("Are you sure want to exit");
		alert.setPositiveButton("Exit", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.this.finish();
			}
		});
		if (isReview) {
			// Replaces the exit message set above, so the rate variant shows only this text.
			alert.setMessage("Please take a moment to Rate App with 5 star");
			alert.setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppInitializer.rateUs();

				}
			});
		}

		alert.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		// show it
		try {
			// Posts the show to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					alert.create().show();
				}
			});
		} catch (Exception e) {

		}

	}

	/**
	 * Back pops since the last ad shown from onBackPressed.
	 */
	int totalCount = 0;

	public void setTopTitle(String title) {
		mToolbar.setTitle(title);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
				mDrawerLayout.closeDrawer(Gravity.START);
			}
			Log.e("cound", backStackCount + "");
			switch (v.getId()) {
			case R.id.linAbout:
				// Tapping the open section again only closes the drawer.
				if (cId == 4) {
					break;
				}
				uncheckAll();
				v.setSelected(true);
				replaceFragment(AboutFragment.getInstance(), "about");
				cId = 4;
				setTopTitle("About");
				break;
			case R.id.linAllCategory:
				// A re-tap is ignored only when this section is at its root; with screens pushed
				// on top, tapping returns to it.
				if (!(cId == 0 && backStackCount == 0)) {
					replaceFragment(AllCategories.getInstance(), "category");
					cId = 0;
					uncheckAll();
					v.setSelected(true);
					setTopTitle("All Categories");
				}
				break;
			case R.id.linFavourite:
				if (!(cId == 1 && backStackCount == 0)) {
					Bundle b = new Bundle();
					// Favourites reuse the status list with category id 0.
					b.putInt("categoryId", 0);
					replaceFragment(AllStatusFragment.getInstance(b), "statuslist");
					cId = 1;
					uncheckAll();
					v.setSelected(true);
					setTopTitle("Favourites");
				}
				break;
			case R.id.linRate:
				AppInitializer.rateUs();
				break;
			case R.id.linSettings:
				if (cId == 5) {
					break;
				}
				uncheckAll();
				v.setSelected(true);
				replaceFragment(SettingsFragment.getInstance(), "settings");
				cId = 5;
				setTopTitle("Notification");
				break;
			case R.id.linShare:
				AppInitializer.shareApps();
				break;
			}
		}

	};
	/**
	 * Drawer section in view: 0 categories, 1 favourites, 4 about, 5 settings.
	 */
	public int cId = 0;

	private void uncheckAll() {
		for (int i = 0; i < sliderViewsId.length; i++) {
			findViewById(sliderViewsId[i]).setSelected(false);
		}
	}

	public void updateFavCount() {
		int count = DbUtils.getFavouriteCount(this);
		// Caps the badge so 1200 favourites show as 999+.
		if (count > 999) {
			txtFavCount.setText("999+");
		} else {
			txtFavCount.setText(count + "");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void addFragment(Fragment fragment, String tag, String prevTag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Animations are skipped only on Ice Cream Sandwich and its MR1 release.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ft.setCustomAnimations(R.anim.enter_next, R.anim.exit_main, R.anim.enter_main, R.anim.exit_next);
		}
		ft.add(R.id.container, fragment, tag);
		// With a prevTag the add can be undone by back and named in the back stack; without one it
		// cannot be popped.
		if (prevTag != null) {
			ft.addToBackStack(prevTag);
		}
		ft.commit();
	}

	public void replaceFragment(Fragment fragment, String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ft.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out);
		}
		ft.replace(R.id.container, fragment, tag);
		// For any other tag, entries up to and including the one named category are popped, so
		// switching sections drops nested screens.
		if (tag != "category") {
			fm.popBackStack("category", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// When the drawer is open the menu is emptied; the drawer callbacks invalidate the menu so
		// this runs on each open and close.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(Gravity.START);
		if (drawerOpen) {
			menu.clear();
		} else {
			return super.onPrepareOptionsMenu(menu);
		}
		return true;
	}

	public List<StatusItem> getItems() {
		return items;
	}

	/**
	 * The list object is final and refilled in place, so references from getItems see the new
	 * contents.
	 */
	public void setItems(List<StatusItem> items) {
		this.items.clear();
		this.items.addAll(items);

	}

	public void setFavItems(List<StatusItem> items) {
		this.items.clear();
		// In the favourites section only favourite items are kept; in any other section every item
		// is copied.
		if (cId == 1) {
			// Favourites
			for (StatusItem item : items) {
				if (item.isFavourite()) {
					this.items.add(item);
				}
			}
		} else {
			this.items.addAll(items);
		}
	}

}
