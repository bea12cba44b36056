/*
 * Shows nine generated name candidates as grid buttons inside a tab host; tapping one passes it to
 * the parent's database adapter. onCreate finds the views, reads the colours, takes KernelSettings
 * from the parent TabTestActivity and registers itself there. It then builds male and female
 * generators from resources plus a WuxingBihuaFilter, fills the grid and wires the buttons. Each
 * regeneration reads the settings again, so changes made in another tab apply on the next tap of
 * the start button.
 */
package net.ixravik;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

public class GeneratorActivity extends Activity {
	private Button startGen;
	private Button goSettings;
	private Button goFavorites;
	private GridView nameGrid;
	/**
	 * Created with the activity as its context during field initialisation, before onCreate runs,
	 * and starts with nine empty names.
	 */
	private NameGridAdapter nameGridAdapter = new NameGridAdapter(this);
	private CompositeStringGenerator nameGenerator;
	private CompositeStringGenerator maleNameGenerator;
	private CompositeStringGenerator femaleNameGenerator;
	private TabTestActivity parentTabActivity;
	private KernelSettings settings;
	private TextView candidatePromptText;
	private int mColorRed;
	private ColorStateList mDefaultTextColor;
	private WuxingBihuaFilter wuxingBihuaFilter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generator);

		// findControls has to run first because getColors reads the prompt view's default text
		// colours.
		findControls();
		getColors();

		// getParent must be a TabTestActivity; the settings, tab host and database adapter used
		// later all come from it.
		parentTabActivity = (TabTestActivity)this.getParent();
		/* 得到配置设置 */
		settings = parentTabActivity.getKernelConfig();
		/* 设置parentActivity对generatorActivity的引用 */
		parentTabActivity.setGeneratorActivity(this);

		// The generators and settings must exist before updateNames builds the first grid.
		initNameGenerator();
		updateNames();
		setListeners();
	}
	
	private void getColors() {
		Resources r = this.getResources();
		mColorRed = r.getColor(R.color.red);
		mDefaultTextColor = candidatePromptText.getTextColors();
	}

	private void initNameGenerator() {
		// Each set is ordered single, double-first, double-second to match the SHIJIN, TANGSHI and
		// SONGCI indexes that CompositeStringGenerator reads.
		String singleString = getResources().getString(R.string.male_single_name);
		String doubleFirstString = getResources().getString(R.string.male_double_first);
		String doubleSecondString = getResources().getString(R.string.male_double_second);
		int[] singleDist = getResources().getIntArray(R.array.male_single_dist);
		int[] doubleFirstDist = getResources().getIntArray(R.array.male_double_first_dist);
		int[] doubleSecondDist = getResources().getIntArray(R.array.male_double_second_dist);

		String[] ziLibrary = {singleString, doubleFirstString, doubleSecondString};
		int[][] ziDist = {singleDist, doubleFirstDist, doubleSecondDist};

		maleNameGenerator = new CompositeStringGenerator(ziLibrary, ziDist);
		
		singleString = getResources().getString(R.string.female_single);
		doubleFirstString = getResources().getString(R.string.female_double_first);
		doubleSecondString = getResources().getString(R.string.female_double_second);
		singleDist = getResources().getIntArray(R.array.female_single_dist);
		doubleFirstDist = getResources().getIntArray(R.array.female_double_first_dist);
		doubleSecondDist = getResources().getIntArray(R.array.female_double_second_dist);

		String[] ziLibrary1 = {singleString, doubleFirstString, doubleSecondString};
		int[][] ziDist1 = {singleDist, doubleFirstDist, doubleSecondDist};
		
		femaleNameGenerator = new CompositeStringGenerator(ziLibrary1, ziDist1);
		
		// If the raw resource is not found, the stack trace is printed and wuxingBihuaFilter stays
		// null, and updateNames still passes it to every draw.
		try {
			wuxingBihuaFilter = new WuxingBihuaFilter(getResources().openRawResource(R.raw.wuxing));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	private void findControls() {
		startGen = (Button)findViewById(R.id.start_gen);
		goSettings = (Button)findViewById(R.id.go_settings);
		goFavorites = (Button)findViewById(R.id.go_favorites);
		nameGrid = (GridView)findViewById(R.id.candidate_name_grid);
		candidatePromptText = (TextView)findViewById(R.id.candidate_prompt);
	}

	private void setListeners() {
		setGoSettingsListener();
		setGoFavoritesListener();
		setStartGenListener();
	}
	
	private void updatePrompt() {
		// An empty family name only turns the prompt red; names are still generated, just with
		// nothing in front.
		if(settings.familyName.equals("")) {
			candidatePromptText.setText(R.string.please_set_familyname);
			candidatePromptText.setTextColor(mColorRed);
		} else {
			candidatePromptText.setText(R.string.candidate_prompt);
			candidatePromptText.setTextColor(mDefaultTextColor);
		}
	}

	private void updateNames() {
		updatePrompt();
		
		String familyName = settings.familyName;
		String[] nameArray = new String[NameGridAdapter.sNameNum];
		// The generator is chosen on every call, so a gender change applies to the next batch. A
		// nameLength of 1 or 2 yields a name, and any other value yields N/A.
		nameGenerator = settings.isBoy ? maleNameGenerator : femaleNameGenerator;
		for(int i = 0; i < nameArray.length; i++) {
			nameArray[i] = familyName + nameGenerator.getString(settings.nameLength, wuxingBihuaFilter);
		}

		// setAdapter is called again so the grid rebuilds its buttons from the new array.
		nameGridAdapter.setStringArray(nameArray);
		nameGrid.setAdapter(nameGridAdapter);
	}

	private void setStartGenListener() {
		startGen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateNames();
			}
		});
	}

	private void setGoSettingsListener() {
		goSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the parent's tab host to tab 0; the favourites button below switches to
				// tab 2.
				parentTabActivity.getTabHost().setCurrentTab(0);
			}
		});
	}

	private void setGoFavoritesListener() {
		goFavorites.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				parentTabActivity.getTabHost().setCurrentTab(2);
			}
		});
	}

	/**
	 * Reports a fixed count of nine buttons, whatever the length of the held array.
	 */
	class NameGridAdapter extends BaseAdapter {
		private Context mContext;
		private String[] mNames;
		public static final int sNameNum = 9;
		/**
		 * Passes the tapped button's full text, surname included, to createName, then turns the
		 * button purple and makes it not clickable.
		 */
		private View.OnClickListener nameButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v instanceof Button) {
					Button button = (Button)v;
					String buttonText = button.getText().toString();
					parentTabActivity.getDbAdapter().createName(buttonText);
					
					int purpleColor = getResources().getColor(R.color.purple);
					button.setTextColor(purpleColor);
					button.setClickable(false);
				}
			}
		};

		NameGridAdapter(Context context) {
			mContext = context;
			mNames = new String[NameGridAdapter.sNameNum];
			for(int i = 0; i < mNames.length; i++) {
				mNames[i] = "";
			}
		}
		
		NameGridAdapter(Context context, String[] names) {
			mContext = context;
			mNames = names;
		}
		
		public void setStringArray(String[] input) {
			// A null array, or one shorter than nine, is ignored and the old names stay, since
			// getCount always reports nine.
			if((input != null) && (input.length >= NameGridAdapter.sNameNum))
				mNames = input;
		}

		@Override
		public int getCount() {
			return NameGridAdapter.sNameNum;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button tv;
			// A recycled view is cast to Button, and its text, size and listener are set again on
			// every bind.
			if (convertView == null) {
				tv = new Button(mContext);
				tv.setPadding(8, 8, 8, 8);
			} else {
				tv = (Button) convertView;
			}
			tv.setText(mNames[position]);
			tv.setTextSize(20.0f);
			tv.setOnClickListener(nameButtonListener);

			return tv;
		}
		
		public String getItemText(int index) {
			// Returns null for an index outside 0 to 8 instead of throwing.
			if(!(index >= 0 && index < NameGridAdapter.sNameNum))
				return null;
			return mNames[index];
		}
	}
}
