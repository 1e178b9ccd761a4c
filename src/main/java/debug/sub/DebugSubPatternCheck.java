/*
 * Builds a debug panel that lets the user pick a sub-effect entry, one of its pattern numbers and
 * a stage, then hands those picks to native code. Choosing an entry in the first spinner rebuilds
 * the pattern spinner from the count table, so each entry offers patterns 0 up to its own maximum.
 * Each spinner listener copies its position into a selection field; the apply button passes those
 * fields to dispatchData and the clear button calls clearData. The count table is filled by an
 * instance initializer, which runs before the constructor body, so it is ready when initView
 * builds the spinners.
 */
package debug.sub;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import debug.Lib.AbstractDebugLayout;

public class DebugSubPatternCheck extends AbstractDebugLayout {
	/**
	 * Context used to create every child view and adapter in this panel; it is assigned in the
	 * constructor before initView runs, which depends on it.
	 */
	Context mContext;
	
	//選択番号
	int mProdNum;
	/**
	 * Position in the pattern spinner, which equals the pattern number because that list holds
	 * "0", "1", ... in order.
	 */
	int	mPatternNum;
	/**
	 * Position in the stage spinner, an index into subStagetbl.
	 */
	int mStageNum;
	/**
	 * Passed to dispatchData as the fourth argument; the constructor sets it to 0 and none of the
	 * spinner listeners in this class update it.
	 */
	int mStageSubNum;
	
	/**
	 * Implemented in a native library; receives the four selection fields as they are when the
	 * apply button is pressed.
	 */
	final native void dispatchData(int prodNum, int ptnNum, int stageMainMNum,int stageSubNum);
	/**
	 * Also implemented natively; the clear button calls it with no arguments.
	 */
	final native void clearData();
	
	/**
	 * Rebuilds the pattern spinner for an index into subPtnNum, listing every pattern number from
	 * 0 through the stored maximum. For example, index 8 has a maximum of 6, giving seven items
	 * "0" to "6". An index that the initializer never assigns keeps Java's default of 0, so its
	 * list offers only "0".
	 */
	final void initPatternSpinner(int subProd) {
		Log.i("DebugSubPattern","initPatternSpinner subProd:"+subProd);
		int smax = 0;
		// An index outside the table returns before touching the spinner, so the previous pattern
		// list stays in place.
		if (subProd < 0 || subProd > subPtnNum.length-1)
			return;
		
		smax = subPtnNum[subProd];
		mSpinnerPattern.setSelection(0);
		ArrayAdapter<String> apt = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item);
		// The bound is inclusive, so the list has smax + 1 items, and a position always equals the
		// number it shows.
		for (int i = 0; i <= smax; i++) {
			apt.add("" + i);
		}
		mSpinnerPattern.setAdapter(apt);
	}
	
	TextView mLabelProd;
    Spinner mSpinnerProd;
    /**
     * Order matters here: mContext must be set before initView, which builds every view from it.
     * The zeroed selection fields match the first item each spinner starts on.
     */
    public DebugSubPatternCheck(Context context) {
		super(context);
		setTitle("[ アプリ専用 ] 強制サブ演出パターン");
		mContext = context;
		mProdNum = 0;
		mPatternNum = 0;
		mStageNum = 0;
		mStageSubNum = 0;
		initView();
	}

    public void initView() {
    	mLabelProd = new TextView(mContext);
    	mLabelProd.setText("演出名");
    	addView(mLabelProd);
    	
        mSpinnerProd = new Spinner(mContext);
    	ArrayAdapter<String> apt = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item);
    	// The 162 names carry (000) to (161) prefixes in order, so a position here doubles as an
    	// index into subPtnNum, whose 162 slots line up with them.
    	for (int i = 0; i < subProdtbl.length; i++) {
    		apt.add(subProdtbl[i]);
    	}
    	mSpinnerProd.setAdapter(apt);
    	mSpinnerProd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Switching the entry replaces the pattern list with the range for the new entry.
				// mPatternNum is changed only by the pattern spinner's own listener.
				initPatternSpinner(position);
				mProdNum = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        addView(mSpinnerProd);
        
        mLabelPattern = new TextView(mContext);
        mLabelPattern.setText("演出パターン番号");
        addView(mLabelPattern);
        mSpinnerPattern = new Spinner(mContext);
    	apt = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item);
    	// Must run after mSpinnerPattern is created above, because initPatternSpinner calls
    	// methods on it. It fills the list for entry 0 to match the production spinner's first
    	// item.
    	initPatternSpinner(0);
        mSpinnerPattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mPatternNum = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        addView(mSpinnerPattern);

    	mLabelStage = new TextView(mContext);
    	mLabelStage.setText("ステージ");
    	addView(mLabelStage);
    	
        mSpinnerStage = new Spinner(mContext);
    	apt = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item);
    	// Stage positions index subStagetbl, which has ten names, so mStageNum ranges from 0 to 9.
    	for (int i = 0; i < subStagetbl.length; i++) {
    		apt.add(subStagetbl[i]);
    	}
    	mSpinnerStage.setAdapter(apt);
    	mSpinnerStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mStageNum = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
        addView(mSpinnerStage);
        
        mApplyButton = new Button(mContext);
        mApplyButton.setText("適用");
        mApplyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the last recorded selections without further checks; their ranges come
				// only from the spinners that set them.
				dispatchData(mProdNum,mPatternNum,mStageNum,mStageSubNum);
			}
		});
        addView(mApplyButton);
        
        mClearButton = new Button(mContext);
        mClearButton.setText("クリア");
        mClearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("DebugSubPatternCheck","clearData");
				// Logged first so the tap shows in the log even if the native call does not return
				// normally.
				clearData();
			}
		});
        addView(mClearButton);
    }
    
    TextView mLabelPattern;
    Spinner mSpinnerPattern;
    TextView mLabelStage;
    TextView mLabelStageSub;
    Spinner mSpinnerStage;
    Spinner mSpinnerStageSub;
    Button mApplyButton;
    Button mClearButton;
    
    //ステージテーブル
    public static String[] subStagetbl = {
		"シンジ編" ,"レイ編" ,"空" ,"海" ,"スイカ畑" ,"シミュレーションモード" ,
    "確定画面" ,"BB中" ,"RB中" ,"ART中",
    };
    
    //サブ演出テーブル
    public static String[] subProdtbl = {
		"(000)" ,"(001)枠（通常）" ,"(002)" ,"(003)" ,"(004)オペレータ＆パイロットナビ" ,
    "(005)ミニシャッター（通常）" ,"(006)シンジアクションA" ,"(007)シンジアクションB" ,"(008)SDAT" ,"(009)背景_汎用",
    "(010)車両_汎用" ,"(011)携帯着信" ,"(012)ミサト" ,"(013)レイ（遅れ）" ,"(014)リツコ",
    "(015)シンジとミサト" ,"(016)マリ" ,"(017)ネルフ本部_発令所" ,"(018)ネルフ本部_司令室","(019)ゼーレ",
    "(020)" ,"(021)シンジ_エピソード" ,"(022)レイ_エピソード" ,"(023)ゲンドウ_エピソード","(024)シンジとレイ_エピソード" ,
    "(025)アスカ＆2号機バトル" ,"(026)マリ＆5号機バトル","(027)見知らぬ天井","(028)マギシステム演出" ,"(029)次回予告" ,
    "(030)図柄狙いカットイン" ,"(031)副演出Cブロック演出","(032)通常_リール演出" ,"(033)シンジ編_第三新東京市の朝" ,"(034)シンジ編_シンジのお弁当",
    "(035)シンジ編_いってきます" ,"(036)シンジ編_学校_出欠" ,"(037)シンジ編_学校_弁当","(038)シンジ編_学校_屋上","(039)シンジ編_学校_授業",
    "(040)シンジ編_学校_喧嘩" ,"(041)" ,"(042)シンジ編_移動_電車" ,"(043)シンジ編_移動_エレベーター" ,"(044)シンジ編_移動_トウジとケンスケ",
    "(045)シンジ編_ネルフネタ" ,"(046)シンジ編_ただいま" ,"(047)シンジ編_風呂_脱衣所" ,"(048)シンジ編_風呂_入浴中" ,"(049)シンジ編_風呂_ペンペン",
    "(050)シンジ編_勉強" ,"(051)シンジ編_おやすみ" ,"(052)シンジ編_背景" ,"(053)レイ編_くすりと料理の練習" ,"(054)レイ編_裏学校_弁当",
    "(055)レイ編_リツコの検診" ,"(056)レイ編_認証ゲート" ,"(057)レイ編_裏S-DAT" ,"(058)レイ編_裏エレベーター" ,"(059)レイ編_レイ顔アップ","(060)レイ編_背景",
    "(061)空_宇宙食" ,"(062)空_ゲンドウ＆冬月アクション" ,"(063)空_背景" ,"(064)海_洗浄" ,"(065)海_絶滅した生物",
    "(066)海_船" ,"(067)海_続シンジのお弁当" ,"(068)海_背景" ,"(069)スイカ畑" ,"(070)スイカ畑_背景",
    "(071)シミュレーションモード_ミッション（第4使徒）","(072)シミュレーションモード_ミッション（第5使徒）","(073)シミュレーションモード_ミッション（第6使徒）","(074)シミュレーションモード_リツコとマヤ" ,"(075)シミュレーションモード_ミッション（第4使徒）_ステージ" ,
    "(076)シミュレーションモード_ミッション（第5使徒）_ステージ","(077)シミュレーションモード_ミッション（第6使徒）_ステージ","(078)","(079)" ,"(080)ART準備中_RT内部段階通知",
    "(081)ART_EX準備中_ダッシュ中","(082)確定画面_ボーナス確定","(083)BB中_汎用BB（通常）","(084)BB中_BB（ART）" ,"(085)BB中_BB（ART_EX1）",
    "(086)BB中_BB（ART_EX2）","(087)BB中_リール演出（通常）","(088)BB中_リール演出（ART,ART_EX）","(089)BB中_リール演出（全共通）" ,"(090)",
    "(091)" ,"(092)赤BBフリーズ" ,"(093)","(094)RB中_RB（通常）","(095)RB中_汎用RB（ART）" ,"(096)RB中_RB（ART_EX1）" ,
    "(097)RB中_RB（ART_EX2）","(098)","(099)RB中_汎用RB（ART）_文字表示" ,"(100)ART_汎用" ,"(101)枠（ART）","(102)",
    "(103)ART_予備電源切り替え","(104)ART_VS第4使徒_ステージ" ,"(105)ART_VS第5使徒_ステージ","(106)ART_VS第6使徒_ステージ","(107)ART_VS第8使徒_ステージ",
    "(108)ART_VS第9使徒_ステージ" ,"(109)ART_VS第4使徒_バトル","(110)ART_VS第5使徒_バトル","(111)ART_VS第6使徒_バトル" ,"(112)ART_VS第8使徒_バトル",
    "(113)ART_VS第9使徒_バトル" ,"(114)ART_VS第4使徒_演出","(115)ART_VS第5使徒_演出","(116)ART_VS第6使徒_演出","(117)ART_VS第8使徒_演出",
    "(118)ART_VS第9使徒_演出","(119)ART_VS第4使徒_リール演出","(120)ART_VS第5使徒_リール演出","(121)ART_VS第6使徒_リール演出","(122)ART_VS第8使徒_リール演出",
    "(123)ART_VS第9使徒_リール演出" ,"(124)ミニシャッター（ART）" ,"(125)ART_VS第4使徒_シナリオ","(126)ART_VS第5使徒_シナリオ","(127)ART_VS第6使徒_シナリオ",
    "(128)ART_VS第8使徒_シナリオ","(129)ART_VS第9使徒_シナリオ","(130)ART_シナリオ進捗ゲージ","(131)ART遊技数カウントダウン表示","(132)ART_状態移行待ち区間_演出",
    "(133)ART_状態移行待ち区間_ステージ","(134)ART_汎用上乗せ表示","(135)ART_汎用ネルフマークカットイン","(136)枠（ART_EX）","(137)",
    "(138)ART_EX_VS第10使徒1","(139)ART_EX_VS第10使徒1_ステージ","(140)ART_EX_VS第10使徒2" ,"(141)ART_EX_VS第10使徒2_ステージ" ,"(142)ミニシャッター（ART_EX）",
    "(143)ART_EX_状態移行待ち区間_演出","(144)ART_EX_状態移行待ち区間_ステージ" ,"(145)その他_エフェクト類①" ,"(146)その他_エフェクト類②（通常）","(147)その他_エフェクト類②（ART）",
    "(148)その他_エフェクト類②（ART_EX）","(149)その他_エフェクト類③（通常）" ,"(150)その他_エフェクト類③（ART）" ,"(151)その他_エラー画面①～⑧","(152)基本項目_アラート" ,
    "(153)状態ランプ関連_ランプ" ,"(154)","(155)状態ランプ関連_モニタ（ART）","(156)状態ランプ関連_モニタ（ART_EX）" ,"(157)導光板（警報1）",
    "(158)" ,"(159)枚数表示関連" ,"(160)音関連" ,"(161)アイキャッチ",
    };
    
    /**
     * One slot per entry of subProdtbl, holding the highest pattern number for that entry;
     * unassigned slots stay 0. The block that follows is an instance initializer. It runs after
     * super(context) returns and before the constructor's own statements, so the counts exist
     * before initView first calls initPatternSpinner.
     */
    int[] subPtnNum = new int[162];
    {//サブ演出数
		// Index 1 allows patterns 0 through 464, so its pattern spinner holds 465 items.
		subPtnNum[1] = 464;
		subPtnNum[4] = 120;//オペレータナビ
		subPtnNum[5] = 103;//汎用ミニシャ
		subPtnNum[6] = 52;
		subPtnNum[7] = 43;
		subPtnNum[8] = 6;
		subPtnNum[9] = 106;
		subPtnNum[10] = 18;
		subPtnNum[11] = 42;
		subPtnNum[12] = 19;
		subPtnNum[13] = 2;
		subPtnNum[14] = 10;
		subPtnNum[15] = 18;
		subPtnNum[16] = 16;
		subPtnNum[17] = 86;
		subPtnNum[18] = 20;
		subPtnNum[19] = 13;
		subPtnNum[21] = 13;
		subPtnNum[22] = 14;
		subPtnNum[23] = 8;
		subPtnNum[24] = 5;
		subPtnNum[25] = 15;
		subPtnNum[26] = 13;
		subPtnNum[27] = 8;
		subPtnNum[28] = 11;
		subPtnNum[29] = 10;
		subPtnNum[30] = 34;
		subPtnNum[31] = 13;
		subPtnNum[32] = 12;
		subPtnNum[33] = 158;
		subPtnNum[34] = 38;
		subPtnNum[35] = 8;
		subPtnNum[36] = 29;
		subPtnNum[37] = 17;
		subPtnNum[38] = 23;
		subPtnNum[39] = 107;
		subPtnNum[40] = 15;
		subPtnNum[42] = 28;
		subPtnNum[43] = 16;
		subPtnNum[44] = 17;
		subPtnNum[45] = 33;
		subPtnNum[46] = 20;
		subPtnNum[47] = 79;
		subPtnNum[48] = 10;
		subPtnNum[49] = 9;
		subPtnNum[50] = 55;
		subPtnNum[51] = 12;
		subPtnNum[52] = 64;
		subPtnNum[53] = 40;
		subPtnNum[54] = 32;
		subPtnNum[55] = 24;
		subPtnNum[56] = 5;
		subPtnNum[57] = 7;
		subPtnNum[58] = 35;
		subPtnNum[59] = 11;
		subPtnNum[60] = 32;
		subPtnNum[61] = 65;
		subPtnNum[62] = 16;
		subPtnNum[63] = 2;
		subPtnNum[64] = 45;
		subPtnNum[65] = 41;
		subPtnNum[66] = 12;
		subPtnNum[67] = 34;
		subPtnNum[68] = 1;
		subPtnNum[69] = 16;
		subPtnNum[70] = 4;
		subPtnNum[71] = 18;
		subPtnNum[72] = 18;
		// Index 73 allows 0 through 329, so choosing it builds a 330-item list.
		subPtnNum[73] = 329;//ミッションモード
		subPtnNum[74] = 25;
		subPtnNum[75] = 1;
		subPtnNum[76] = 1;
		subPtnNum[77] = 1;
		subPtnNum[80] = 12;//準備中
		subPtnNum[81] = 12;
		subPtnNum[82] = 4;
		subPtnNum[83] = 6;
		subPtnNum[84] = 13;
		subPtnNum[85] = 6;
		subPtnNum[86] = 14;
		subPtnNum[87] = 1;
		subPtnNum[88] = 1;
		subPtnNum[89] = 1;
		subPtnNum[92] = 4;
		subPtnNum[94] = 30;//RB（通常）
		subPtnNum[95] = 23;//RB（ART）
		subPtnNum[96] = 22;//RB（ART_EX1）
		subPtnNum[97] = 22;//RB（ART_EX2）
		subPtnNum[99] = 11;//RB（ART）
		subPtnNum[100] = 5;//ART
		// Same maximum as index 1, so both frame entries get 465-item lists.
		subPtnNum[101] = 464;//枠（ART）
		subPtnNum[103] = 20;//予備電源切替
		subPtnNum[104] = 17;//ART_VS第4使徒
		subPtnNum[105] = 17;
		subPtnNum[106] = 17;
		subPtnNum[107] = 17;
		subPtnNum[108] = 17;
		subPtnNum[109] = 8;//バトル
		subPtnNum[110] = 8;
		subPtnNum[111] = 9;
		subPtnNum[112] = 8;
		subPtnNum[113] = 8;
		subPtnNum[114] = 26;
		subPtnNum[115] = 26;
		subPtnNum[116] = 20;
		subPtnNum[117] = 25;
		subPtnNum[118] = 24;
		subPtnNum[119] = 10;//リール演出
		subPtnNum[120] = 10;
		subPtnNum[121] = 10;
		subPtnNum[122] = 10;
		subPtnNum[123] = 10;
		subPtnNum[124] = 103;//ミニシャッター（ART）
		subPtnNum[125] = 15;//シナリオ
		subPtnNum[126] = 15;
		subPtnNum[127] = 15;
		subPtnNum[128] = 15;
		subPtnNum[129] = 15;
		subPtnNum[130] = 34;//シナリオ進捗ゲージ
		subPtnNum[131] = 3;//遊技数
		subPtnNum[132] = 4;//状態移行待ち区間
		subPtnNum[133] = 10;
		subPtnNum[134] = 12;//汎用上乗せ表示
		subPtnNum[135] = 4;//汎用ネルフマークカットイン
		// Index 136 allows 0 through 352, giving a 353-item list.
		subPtnNum[136] = 352;
		subPtnNum[138] = 4;//VS第10使徒1
		subPtnNum[139] = 1;
		subPtnNum[140] = 5;//VS第10使徒2
		subPtnNum[141] = 1;
		subPtnNum[142] = 97;//ミニシャッター（ART_EX）
		subPtnNum[143] = 4;//状態移行待ち区間
		subPtnNum[144] = 2;
		subPtnNum[145] = 60;//その他_エフェクト
		subPtnNum[146] = 28;
		subPtnNum[147] = 28;
		subPtnNum[148] = 28;
		subPtnNum[149] = 5;
		subPtnNum[150] = 6;
		subPtnNum[151] = 11;
		subPtnNum[152] = 9;
		subPtnNum[153] = 2;
		subPtnNum[155] = 2;
		subPtnNum[156] = 2;
		subPtnNum[157] = 63;//導光板
		subPtnNum[159] = 2;//枚数表示
		subPtnNum[160] = 20;//音関連
		// Index 161 is the last valid slot of the 162-element array and the last name in
		// subProdtbl.
		subPtnNum[161] = 7;//アイキャッチ
    }
}
