/*
 * Runs a timed training session for one training type and shows that type's topic and course
 * lists. create() puts the TrainTypeVo into the arguments, and onCreateView() binds the views and
 * then requests the type's content (request 100). The pause button alternates between starting and
 * stopping a Chronometer. Each stop sends the session's start and end wall-clock times (request
 * 200), and a successful save opens the share screen and resets the timer. The static
 * TrainStartAc.tainingType holds the id of the type last started, so onVisible() can stop this
 * fragment's timer when another type has taken over.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.community.FabiaoTieziAc;
import com.app.rsfy.model.adapter.recyclerview.SpacesItemDecoration;
import com.app.rsfy.model.adapter.recyclerview.TrainTypeAdapter1;
import com.app.rsfy.model.adapter.recyclerview.TrainTypeAdapter2;
import com.app.rsfy.model.bean.TrainDownList;
import com.app.rsfy.model.bean.javavo.TrainTypeVo;
import com.app.utils.LogManager;
import com.app.widgets.dialog.MusicDialog;

import java.util.TreeMap;

public class TrainDetailsChosenFm extends BaseFm implements View.OnClickListener {

	private View fmview;
	private final String TAG="TrainDetailsChosenFm";
	private RecyclerView rv_display01;

	/**
	 * Factory that stores the training type under "trainTypeVo"; initData() reads it back from the
	 * arguments, so the fragment must be built through this method rather than the bare
	 * constructor.
	 */
	public static TrainDetailsChosenFm create(TrainTypeVo vo) {
		TrainDetailsChosenFm fragment= new TrainDetailsChosenFm();
		Bundle bundle = new Bundle();
		bundle.putSerializable("trainTypeVo", vo);
		fragment.setArguments(bundle);
		return fragment;
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fmview=inflater.inflate(R.layout.fm_train_details_chosen,null);
		// initView() must run before initData(), because initData() writes tv_time_total.
		initView();
		initData();
		return fmview;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		LogManager.i(TAG," onResume "+"  trainTypeVoid:"+trainTypeVoid);
	}


	/**
	 * Stops and resets this fragment's timer when a running session belongs to a different type
	 * than the one last started. Nothing happens if nothing was started yet (empty tainingType),
	 * if the types match, or if this timer is not running.
	 */
	@Override
	protected void onVisible() {
		super.onVisible();
		LogManager.i(TAG," onVisible "+"  trainTypeVoid:"+trainTypeVoid);
		try {
			if (!TextUtils.isEmpty(TrainStartAc.tainingType)) {//当前训练类型是否和之前训练的一样，不一样就重新开始计时
				if (!TrainStartAc.tainingType.equals(trainTypeVoid)) {
					if (started) {//计时停止
						iv_pause.setBackgroundResource(R.drawable.train_btn_start);
						chronometer.stop();
						started = false;
						// Calling initView() again resets the chronometer base to now and rebinds
						// the views; traintime = 0 drops the paused offset so the next start
						// counts from zero.
						initView();
						traintime = 0;
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private Chronometer chronometer;
	/**
	 * True while the chronometer is counting; flipped only by the pause button and by the reset in
	 * onVisible().
	 */
	private boolean started;
	private ImageView iv_pause,iv_music;
	private TextView tv_time_total;
	private MusicDialog musicDialog;

	/**
	 * Binds views and listeners and configures the chronometer and both horizontal lists. It is
	 * called again to reset the timer, so each step has to tolerate running twice.
	 */
	private void initView() {
		tv_time_total = (TextView) fmview.findViewById(R.id.tv_time_total);
		ImageView iv_takepic = (ImageView) fmview.findViewById(R.id.iv_takepic);
		iv_pause = (ImageView) fmview.findViewById(R.id.iv_pause);
		iv_music = (ImageView) fmview.findViewById(R.id.iv_music);
		iv_takepic.setOnClickListener(this);
		iv_pause.setOnClickListener(this);
		iv_music.setOnClickListener(this);
		chronometer = (Chronometer) fmview.findViewById(R.id.chronometer);
		// The chronometer's own text is MM:SS under an hour, so the "00:" prefix shows it as
		// HH:MM:SS from the start, for example 75 s becomes 00:01:15.
		chronometer.setFormat("00:%s");
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				long time = SystemClock.elapsedRealtime()
						- chronometer.getBase();
				// Elapsed hours since the base, e.g. 3,700,000 ms / 1000 / 60 / 60 = 1. From one
				// hour on the text is H:MM:SS, so only a "0" is prefixed, giving 01:01:40.
				int h = (int) (time / 1000 / 60 / 60);
				if (h > 0) {
					chronometer.setFormat("0%s");
				} else {
					chronometer.setFormat("00:%s");
				}
				LogManager.i(TAG,
						"OnChronometerTickListener " + "  chronometer:" + chronometer.getText() + "  getBase："
								+ chronometer.getBase() + "  elapsedRealtime：" + SystemClock.elapsedRealtime());
			}
		});
		rv_display00 = (RecyclerView) fmview.findViewById(R.id.rv_display00);
		rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向排布
		rv_display00.setLayoutManager(linearLayoutManager);
		// The count check keeps repeated initView() calls from stacking another spacing decoration
		// on each reset.
		if (rv_display00.getItemDecorationCount() == 0) {
			rv_display00.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));
		}
		LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
		linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_display01.setLayoutManager(linearLayoutManager1);
		rv_display01.setHasFixedSize(true);
		rv_display01.setNestedScrollingEnabled(false);
		if (rv_display01.getItemDecorationCount() == 0) {
			rv_display01.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));
		}
	}

	private TrainTypeVo trainTypeVo;
	private String trainTypeVoid;
	/**
	 * Only when the arguments hold a type does it set the type id, show the stored total time and
	 * request that type's content under request id 100.
	 */
	private void initData() {
		trainTypeVo = (TrainTypeVo) getArguments().getSerializable("trainTypeVo");
		if (trainTypeVo != null) {
			trainTypeVoid = trainTypeVo.getId();
			tv_time_total.setText(trainTypeVo.totalTrainTime);
			TreeMap<String, String> params = new TreeMap<>();
			params.put("trainTypeid", trainTypeVoid);
			getData("训练分类内容", params, 100);
		}
	}
	@Override
	protected void onReceiveMessage(int id, Object msg) {
		super.onReceiveMessage(id, msg);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_takepic: {
			startAc(FabiaoTieziAc.class);
			break;
		}
			case R.id.iv_music: {
				showMusicDialog();
				break;
			}
			// Pause and resume. On stop, traintime keeps the elapsed milliseconds and the segment
			// is saved. On start, the base is moved back by traintime so counting continues, e.g.
			// after 90,000 ms the display resumes at 00:01:30.
			case R.id.iv_pause: {
				if(started){
					iv_pause.setBackgroundResource(R.drawable.train_btn_start);
					chronometer.stop();
					endtime = SystemClock.elapsedRealtime();
					traintime = endtime - chronometer.getBase();

					started = false;
					currentTimeMillis_end=System.currentTimeMillis();
					save(currentTimeMillis_start + "",currentTimeMillis_end+"");
				}else{
					iv_pause.setBackgroundResource(R.drawable.train_btn_pause);
					chronometer.setBase(SystemClock.elapsedRealtime()-traintime);
					chronometer.start();
					started = true;
					currentTimeMillis_start=System.currentTimeMillis();
					// Records this type as the active one, so other instances of this fragment
					// stop their timers in onVisible().
					TrainStartAc.tainingType=trainTypeVoid;

				}
				break;
			}
		}
	}
	long traintime;
	long endtime,currentTimeMillis_start,currentTimeMillis_end;

	private void showMusicDialog() {
				if(musicDialog==null){
					musicDialog=MusicDialog.getInstance(getActivity());
				}
				if(!musicDialog.isShowing()){
					musicDialog.show();
				}
	}

	/**
	 * Sends the type id with the start and end times, which are wall-clock milliseconds as decimal
	 * strings; the reply arrives in onSuccessResultHttpData under id 200.
	 */
	private void save(String currentTimeMillis_start, String currentTimeMillis_end) {
		TreeMap<String, Object> treeMap=new TreeMap<>();
		treeMap.put("typeid",trainTypeVoid);
		treeMap.put("starttime",currentTimeMillis_start);
		treeMap.put("endtime",currentTimeMillis_end);
		getData("训练保存", treeMap, 200);
	}

	@Override
	public void onSuccessResultHttpData(int requestID, Object result) {
		super.onSuccessResultHttpData(requestID, result);
		// A null result is ignored for both requests, so nothing is shown and a save does not
		// reset the timer.
		if (result == null) {
			return;
		}
		if (requestID == 100) {
			TrainDownList list = (TrainDownList) result;
			// Each list is bound, and its title set and made visible, only when the list has
			// items.
			if (list.dynamicTypeList != null && !list.dynamicTypeList.isEmpty()) {
				//设置adapter
				TrainTypeAdapter1 adapter = new TrainTypeAdapter1(getActivity(), list.dynamicTypeList);
				rv_display00.setAdapter(adapter);
				TextView tv = (TextView) fmview.findViewById(R.id.tv_title0);
				tv.setText(trainTypeVo.getName() + "话题");
				tv.setVisibility(View.VISIBLE);
			}
			if (list.courseList != null && !list.courseList.isEmpty()) {
				//设置adapter
				TrainTypeAdapter2 adapter = new TrainTypeAdapter2(getActivity(), list.courseList);
				rv_display01.setAdapter(adapter);
				TextView tv = (TextView) fmview.findViewById(R.id.tv_title1);
				tv.setText(trainTypeVo.getName() + "教学");
				tv.setVisibility(View.VISIBLE);
			}
		}else if(requestID==200){
			// The save reply is read as a map; its "trainid" is passed to the share screen. The
			// timer is then reset as in onVisible(), so the next start counts from zero.
			TreeMap<String, String> treeMap= (TreeMap<String, String>) result;
			String id=treeMap.get("trainid");
			Bundle bundle=new Bundle();
			bundle.putString("trainid",id);
			startAc(TrainDoneShareNewAc.class,bundle);
			initView();
			traintime = 0;
		}

	}
	private RecyclerView rv_display00;

}
