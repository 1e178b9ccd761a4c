/*
 * Debug screen that shows internal values fetched from native code as a two-column title and value
 * list. The constructor builds one placeholder row per TitleList entry. Each update() call pulls a
 * fresh int array, turns each value into display text and rebuilds every row. Several values are
 * indexes into lookup tables, one is a bit mask, and the version row ignores native data and reads
 * the package version instead.
 */
package debug.sub;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import debug.Lib.AbstractDebugLayout;
import debug.Lib.AdapterItem;
import debug.Lib.CustomListView;
import debug.Lib.DebugUtil;
import debug.Lib.LayoutData;

import net.dalrivik.gp.ps0054.MainActivity;

public class DebugInternalValueDisp extends AbstractDebugLayout {

	/**
	 * Set by each constructor call, so it holds the most recently created screen.
	 */
	public static DebugInternalValueDisp smInstance = null;

	// 内部パラメータ項目
	static final ValueData[] TitleList = {
		new ValueData("■通信情報", false ),
		new ValueData("probability", true  ),
		new ValueData("mode",        true  ),
		new ValueData("",            false ),
		new ValueData("■機種固有情報", false ),
		new ValueData("アプリVer",true ),
		new ValueData("設定値",     true  ),
		new ValueData("滞在モード", true  ),
		new ValueData("RT状態",     true  ),
		new ValueData("天井ステチェン数", true ),
		new ValueData("総ステチェン数", true ),
		new ValueData("ARTストック数", true ),
		new ValueData("ART抽選モード", true ),
		new ValueData("ミッション達成情報", true ),
		new ValueData("成立フラグ", true ),
		new ValueData("演出名", true ),
	};

	// 遊技モード
	static final String ModeString[] = { 
			"シンジ編","レイ編","空","チャンスモード","チャンスモード","シミュレーションモード","確定画面","BB中","RB中","ART中"," インダクションモード"
	};
	
	/**
	 * Indexed by the value in the ART抽選モード row, so that value must be 0 to 3.
	 */
	static final String ARTMode[] = { 
		"通常","ＡＲＴ中", "ＡＲＴ ＥＸ中ショート", "ＡＲＴ ＥＸ中ロング"
	};
    CustomListView mListView = null;
    
    // 成立フラグ表示用テーブル
    final String [] ITEM_TEXT_TBL = {
            "ハズレ","リプC","リプD1","リプD2","リプU1","リプU2", 
            "リプB1","リプB9","リプB3","リプB4","リプB7","リプB8","リプB5","リプB6","リプB2",
            "リプT1","リプT2","リプT3","リプT4","リプT8","リプT9","リプT6","リプT7","リプT5",
            "特リプF","特リプ1","特リプ2",
            "リプUD1","リプUD2","リプUD3","リプUD4",
            "中右ベル1","中右ベル2","中左ベル1","中左ベル2","右中ベル1","右中ベル2","右左ベル1","右左ベル2",
            "左ベ中ス1","左ベ中ス2","左ベ中ス3","左ベ中ス4","左ベ右ス1","左ベ右ス2","左ベ右ス3","左ベ右ス4",
            "強ベル1","強ベル2","強ベル3","強ベル4","スイカ1","スイカ2","強スイカ1","強スイカ2",  "最強スイカ",
            "特_ベル1","特_ベル2","特_ベル3","特_ベル4","特_ベル5","特_ベル6",
            "赤赤赤C","赤赤赤U","青青青C","青青青D","白白白C","白白白D","青青白C","青青白D","白白青C","白白青D",
            "SB1","SB2",
    };
    
	Context mContext;
	public DebugInternalValueDisp(Context c) {
		super(c);
		setTitle("[ アプリ専用 ] 内部パラメータ表示");
		mContext = c;
		smInstance = this;
		// Gives one slot per TitleList row. update() replaces this array with the native result
		// and reads index i for every title, so that result needs at least TitleList.length
		// entries.
		param = new int[TitleList.length];
		initView();
	}
	
	private int [] param;
	native int [] updateData();

	/**
	 * Returns the versionName of this app's own package, or an empty string if the package lookup
	 * throws NameNotFoundException.
	 */
	public static String getVersionName(Context context){
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
    void initView() {
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1.0f );

        mListView = new CustomListView(getContext());
        mListView.setBackgroundDrawable(DebugUtil.createDrawable());
        mListView.setScrollingCacheEnabled(false);
        mListView.setPadding(3, 3, 3, 3);
        mListView.setLayoutParams(lp1);
        mListView.setFastScrollEnabled(true);

		for (int i=0; i < TitleList.length; ++i ) {
			// Header and spacer rows (hasValue false) get an empty value column, and value rows
			// start at "0" until the first update().
			mListView.add( new ListItem( TitleList[ i ].name, TitleList[ i ].hasValue ? "0" : "" ) );
		}   
        addView(mListView);
    }
	
	public void update() {
		param = updateData();
		// All rows are removed and rebuilt on every update, so the row count stays equal to
		// TitleList.length.
		mListView.clear();
		for (int i=0; i < TitleList.length; ++i ) {
			String s = ( "" + param[i] );
			if ( TitleList[ i ].name.equals( "滞在モード" ) ) {
				// The raw value is used as an index, so it must be 0 to 10 or the lookup throws.
				s = ModeString[ param[ i ] ];
			}
			if ( TitleList[ i ].name.equals( "演出名" ) ) {
				// Indexes the subProdtbl table of DebugSubPatternCheck, so the value must lie
				// within that table's bounds.
				s = DebugSubPatternCheck.subProdtbl[ param[ i ] ];
			}
			if ( TitleList[ i ].name.equals( "成立フラグ" ) ) {
				// Same index scheme as the DebugForce list, for example 0 shows ハズレ.
				s = ITEM_TEXT_TBL[ param[ i ] ];
			}
			if ( TitleList[ i ].name.equals( "ART抽選モード" ) ) {
				s = ARTMode[ param[ i ] ];
			}
			if ( TitleList[ i ].name.equals( "天井ステチェン数" ) ) {
				// For example, a value of 3 shows 天井まで3セット.
				s = "天井まで" + param[ i ] + "セット";
			}
			if ( TitleList[ i ].name.equals( "アプリVer" ) ) {
				s = getVersionName(mContext);
			}
			if ( TitleList[ i ].name.equals( "ミッション達成情報" ) ) {
				s = "";
				// Bit n stands for mission n+1. For example, 5 (binary 101) gives " 1  3 ". Only
				// the low 25 bits are checked, and a value of 0 gives an empty string.
				for ( int mission = 0; mission < 25; ++mission ) {
					if ( ( param[i] & (1 << mission) ) != 0 ) {
						s += " " + ( mission + 1 ) + " ";
					}
				}
			}

			// Text computed for rows without a value is discarded, so header rows always show a
			// blank value.
			mListView.add( new ListItem( TitleList[ i ].name, TitleList[ i ].hasValue ? ( "" + s ) : "" ) );
		}   
	}

	/**
	 * Describes one row. hasValue decides whether the row shows a value or acts as a header or
	 * spacer.
	 */
	static class ValueData {
		public ValueData( String n, boolean h ) {
			name = n;
			hasValue = h;
		}
		public String name;
		public boolean hasValue;
	}

	/**
	 * One list row. createView builds an empty two-TextView layout, and setupData fills it from
	 * mTitle and mValue.
	 */
	class ListItem implements AdapterItem {
	    public CharSequence mTitle;
	    public CharSequence mValue;
	    
	    /**
	     * These indexes follow the order in which createView adds its children: title first, then
	     * value.
	     */
	    final int TITLE_INDEX = 0;
	    final int VALUE_INDEX = 1;
	    
	    public ListItem( CharSequence title, CharSequence value ) {
	        mTitle = title;
	        mValue = value;
	    }
	    
	    @Override
	    public View createView(Context context) {
	    	Point p = new Point(0, 0);
	    	// The width comes from the real display size through MainActivity.instance, so that
	    	// instance must exist before rows are drawn.
	    	MainActivity.instance.getWindowManager().getDefaultDisplay().getRealSize(p);
	    	int realWidth = p.x;
	        LinearLayout l = new LinearLayout(context);
	        l.setOrientation(LinearLayout.HORIZONTAL);
	        // タイトル
	        TextView title = new TextView(context);
	        title.setTextColor(Color.BLACK);
	        title.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);
	        // Each column gets 40% of the screen width, for example 432 px on a 1080 px display.
	        title.setWidth( (int)(realWidth / 2.0f * 0.8f) );
	        // 値
	        TextView value = new TextView(context);
	        value.setTextColor(Color.BLACK);
	        value.setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_END);
	        value.setWidth( (int)(realWidth / 2.0f * 0.8f) );

	        l.addView(title);
	        l.addView(value);

	        return l;
	    }

	    @Override
	    public View setupData(View view, LayoutData layout_data) {
	        // Expects a view made by createView, because the cast and child indexes assume its
	        // layout.
	        LinearLayout l = (LinearLayout)view;
	        TextView title = (TextView)l.getChildAt(TITLE_INDEX);
	        TextView value = (TextView)l.getChildAt(VALUE_INDEX);
	        title.setText(mTitle);
	        value.setText(mValue);
	        return l;
	    }
	}
}
