/*
 * Plays local music from the device library and turns the playing audio into light commands sent
 * over Bluetooth. onCreateView binds the views and runs init. init scans the media store when
 * storage permission is granted, creates one MediaPlayer, and wires the list, transport, mode and
 * color buttons. Each start attaches a fresh Visualizer to the player's audio session; its FFT
 * callback turns signal power into a 0-1 rate, which writeMusic maps to brightness and flash speed
 * together with the selected color. Leaving the tab pauses playback and resends the last recorded
 * device state.
 */
package teltavo.com.miclight.ui;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.socks.library.KLog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import teltavo.com.miclight.MainActivity;
import teltavo.com.miclight.R;
import teltavo.com.miclight.adapter.MusicAdapter;
import teltavo.com.miclight.ble.BluetoothUtils;
import teltavo.com.miclight.ble.WriteConfig;
import teltavo.com.miclight.entity.Music;
import teltavo.com.miclight.ui.widget.CircleView;
import teltavo.com.miclight.util.ConstantUtil;
import teltavo.com.miclight.util.ToastUtil;

public class MusicFragment extends BaseFragment
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener {
    private RecyclerView mRvMusic;
    private List<Music> mMusicList = new ArrayList<>();
    private MusicAdapter mAdapter;
    private View view;
    private ImageView mImgPlay, mImgPrevious, mImgNext, mImgMode;
    /**
     * Playback states are named by what the play button does next: PAUSE means music is playing,
     * START means it is paused, and IDLE means nothing has started yet or the last start failed.
     */
    private static final int IDLE = 0;
    private static final int PAUSE = IDLE + 1;
    private static final int START = PAUSE + 1;
    private int currState = IDLE;
    /**
     * Index into mMusicList of the current track, moved by previous, next, item clicks and
     * getNextIndex.
     */
    private int currIndex = 0;
    @Bind(R.id.color1)
    CircleView color1;
    @Bind(R.id.color2)
    CircleView color2;
    @Bind(R.id.color3)
    CircleView color3;
    @Bind(R.id.color4)
    CircleView color4;
    @Bind(R.id.color5)
    CircleView color5;
    @Bind(R.id.color6)
    CircleView color6;
    @Bind(R.id.color7)
    CircleView color7;
    @Bind(R.id.color8)
    CircleView color8;
    /**
     * When true, the next light write carries the color. It is set by a color tap, by init and by
     * a tab change, and cleared after one FFT-driven write.
     */
    private boolean isSendColor = true;
    private int selectColor = Color.RED;
    private int mIndex = 0;
    private boolean hasPlayer = false;//是否开始播放过
    /**
     * While true, FFT callbacks send nothing; it is set on a tab change and cleared by play and
     * start.
     */
    private boolean isTabChange = false;
    private int mode = 0;//0顺序，1随机
    /**
     * Created once in init and released in onDestroy.
     */
    private MediaPlayer mp;
    /**
     * Replaced on every start by setupVisualizer.
     */
    private Visualizer mVisualizer;
    /**
     * Bounds on the rate in the FFT callback: rates below minSize count as silence, rates above
     * maxSize count as full, and the band between them is stretched to 0-1.
     */
    private static double maxSize = 0.9;
    private static double minSize = 0.25;

    /**
     * Shared by all eight color buttons. It deselects every button, selects the tapped one, takes
     * its color through CircleView.getColor, and flags that color to be sent with the next write.
     */
    private View.OnClickListener colorBtnClick = v -> {
        resetColorBtnSelect();
        v.setSelected(true);
        selectColor = ((CircleView) v).getColor();
        isSendColor = true;
    };
    public static final int MAX_VOLUME = 60;//最大音量
    public static final int INTERVAL_TIME = 80; //亮度变化间隔时间
    /**
     * Time of the last FFT-driven write, compared against INTERVAL_TIME.
     */
    long lastTime = 0; //上次显示时间
    public long firstTime = 0; //上次显示时间
    public static final int FILTER_SIZE = 1 * 1024 * 1024;// 1MB,过滤掉小于该值的文件
    public static final int FILTER_DURATION = 60 * 1000;// 60s,过滤掉(1分钟)小于该值的文件

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Interface definition for a callback to be invoked when a MusicWindow has
     * been dismissed.
     */
    public interface MusicWindowCallback {
        public abstract void onDismiss();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_music, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private View getContentView() {
        return view;
    }

    private void init() {
        // These views are looked up on the root that onCreateView stores in view, so init must run
        // after that assignment.
        mRvMusic = getContentView().findViewById(R.id.rv_music);
        mImgPlay = getContentView().findViewById(R.id.img_play);
        mImgPrevious = getContentView().findViewById(R.id.img_previous);
        mImgNext = getContentView().findViewById(R.id.img_next);
        mImgMode = getContentView().findViewById(R.id.img_mode);

        mRvMusic.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds mMusicList itself, which is why scan results are copied into this list
        // instead of replacing it.
        mAdapter = new MusicAdapter(mMusicList);
        mRvMusic.setAdapter(mAdapter);

        // Without permission the scan is skipped and the list stays empty for this view.
        if (checkPermission()) {
            scanner();//扫描歌曲
        } else {
            ToastUtil.showLong(R.string.permission_storage_hint);
        }

        // One player serves the whole fragment; start resets and reloads it for each track.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        setupVisualizer();
        // Tapping the track that is playing pauses it. Any other tap, including the same track
        // while paused, restarts playback from the beginning of the tapped track.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (currIndex == position && currState == PAUSE) {
                pause();
                return;
            }
            currIndex = position;
            mAdapter.setCurrentMusic(mMusicList.get(currIndex));
            mAdapter.setPlaying(true);
            mAdapter.notifyDataSetChanged();
            start();
        });

        mImgPlay.setOnClickListener(v -> play());
        mImgPrevious.setOnClickListener(v -> previous());
        mImgNext.setOnClickListener(v -> next());
        color1.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
        color2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.orange));
        color3.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow));
        color4.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
        color5.setBackgroundColor(Color.parseColor("#00ffff"));
        color6.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue));
        color7.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.purple));
        color8.setBackgroundColor(Color.WHITE);
        color1.setOnClickListener(colorBtnClick);
        color2.setOnClickListener(colorBtnClick);
        color3.setOnClickListener(colorBtnClick);
        color4.setOnClickListener(colorBtnClick);
        color5.setOnClickListener(colorBtnClick);
        color6.setOnClickListener(colorBtnClick);
        color7.setOnClickListener(colorBtnClick);
        color8.setOnClickListener(colorBtnClick);
        // color1 starts selected and isSendColor is true, so the first FFT write includes
        // selectColor.
        color1.setSelected(true);
        isSendColor = true;

        mImgMode.setOnClickListener(v -> {
            // Toggles between order (0) and random (1), which getNextIndex reads, and swaps the
            // icon to match.
            mode = mode == 0 ? 1 : 0;
            mImgMode.setImageResource(mode == 0 ? R.mipmap.ic_music_order : R.mipmap.ic_music_random);
        });
    }

    /**
     * 设置要监听的频域
     */
    private void setupVisualizer() {
        // Any earlier Visualizer is released before a new one is attached, since start calls this
        // for every track.
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        mVisualizer = new Visualizer(mp.getAudioSessionId());
        //设置取样器
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        //绑定监听频域的监听器
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    @Override
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                      int samplingRate) {
                    }

                    @Override
                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        // 数据到了, 代表音乐在播放

                        // 1. 处理音乐数据, 来产生颜色信息
                        // 2. 把颜色数据发送给蓝牙控制器
                        long currentTime = System.currentTimeMillis();
                        // Captures during a tab change, or within INTERVAL_TIME (80 ms) of the
                        // last write, are dropped.
                        if (isTabChange) return;
                        if (Math.abs(lastTime - currentTime) < INTERVAL_TIME) {
                            return;
                        }
                        // Power is the mean of the squared FFT bytes; since bytes are signed, each
                        // square is at most 16384.
                        long v = 0;
                        for (int i = 0; i < bytes.length; i++) {
                            v += bytes[i] * bytes[i];
                        }
                        v /= bytes.length;
                        lastTime = currentTime;
                        // Worked example: a mean of 30 gives rate 0.5, stretched to
                        // (0.5-0.25)/0.65 ≈ 0.385. A mean of 10 gives 0.167, below minSize, so 0.
                        // A mean of 60 or more gives at least 1.0, which is above maxSize, so 1.
                        double rate = v / (double) MAX_VOLUME;


                        if (rate < minSize) {
                            rate = 0;
                        } else if (rate > maxSize) {
                            rate = 1;
                        } else {
                            rate = (rate - minSize) / (maxSize - minSize);
                        }

                        writeMusic(mIndex, rate, isSendColor);
                        // Cleared only after the write, so the color goes out once per selection
                        // or tab change.
                        isSendColor = false;

                    }
                },
                Visualizer.getMaxCaptureRate(), false, true);
    }

    public void writeMusic(int rateIndex, double rate, boolean isSendColor) {
        // Rate 0.385 gives brightness 98; rate 1 gives 255.
        int brightness = (int) (rate * 255);
        if (firstTime == 0) firstTime = System.currentTimeMillis();
        //亮度和频闪
        int flashSpeed = 40;
        // Brightness bands map to flash speeds: below 40 gives 5, 40-79 gives 7, 80-149 gives 30,
        // 150-199 gives 35, and 230-255 gives 48. For 200-229 no branch matches and the initial 40
        // stays. For example, brightness 98 gives 30.
        if (brightness < 40) {
            flashSpeed = 5;
        } else if (brightness >= 40 && brightness < 80) {
            flashSpeed = 7;
        } else if (brightness >= 80 && brightness < 150) {
            flashSpeed = 30;
        } else if (brightness >= 150 && brightness < 200) {
            flashSpeed = 35;
        } else if (brightness < 200 || brightness >= 230) {
            flashSpeed = brightness >= 230 && brightness <= 255 ? 48 : 0;
        }

        // Records that a light write happened, so onTabUnSelect knows to restore the device state.
        hasPlayer = true;
        // White is sent on channel 3 and any other color on channel 2; saving the color is turned
        // off for these writes.
        BluetoothUtils.getInstance().write(new WriteConfig.Builder()
                .setColor(selectColor)
                .setFlash(flashSpeed)
                .setLight(brightness)
                .setChannel(selectColor == Color.WHITE ? 3 : 2)
                .setSendColor(isSendColor)
                .setSaveColor(false)
                .build());
        if (!ConstantUtil.DEVICE_ON_OFF) {
            ToastUtil.showShort(R.string.light_off_hint);
        }
    }

    protected static final int SEARCH_MUSIC_SUCCESS = 0;

    /**
     * 扫描添加歌曲
     */

    public static String proj_music[] = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION,
    };

    /**
     * Runs the query on the calling thread and reads the cursor on a worker thread into its own
     * list, which replaces mMusicList on the main thread. Only files over 1 MB and 60 s are
     * listed, sorted by artist key. .wav and .amr paths are skipped.
     */
    public void scanner() {
        // The selection reads 1=1 and _size > 1048576 and duration > 60000; the 1=1 lets each
        // filter begin with and.
        StringBuffer _selection = new StringBuffer();
        _selection.append(" 1=1 ");
        _selection.append(" and _size > " + FILTER_SIZE);
        _selection.append(" and duration > " + FILTER_DURATION);
        final Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj_music,
                _selection.toString(), null, MediaStore.Audio.Media.ARTIST_KEY);
        new Thread() {
            int n;//计数器

            public void run() {
                List<Music> found = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String songName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    String singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    if (path.endsWith(".wav") || path.endsWith(".amr")) {
                        continue;
                    }
                    Music info = new Music();
                    info.setName(songName);
                    info.setAuthor(singer);
                    info.setUrl(path);
                    found.add(info);
                    KLog.e(">>>" + info.toString());
                    n++;
                }
                cursor.close();
                // The list and the adapter are changed through the handler, because the list view
                // reads the list on the main thread.
                handler.obtainMessage(SEARCH_MUSIC_SUCCESS, found).sendToTarget();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Created during field initialisation, so handleMessage runs on the looper of the thread that
     * constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == SEARCH_MUSIC_SUCCESS) {
                // Clearing and refilling the same list keeps the adapter's reference valid;
                // notifyDataSetChanged then redraws it.
                mMusicList.clear();
                mMusicList.addAll((List<Music>) msg.obj);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 播放
     */
    private void play() {
        // IDLE starts the current track, START resumes the paused player without reloading it, and
        // PAUSE pauses it.
        switch (currState) {
            case IDLE:
                start();
                break;
            case START:
                isTabChange = false;
                mImgPlay.setSelected(true);
                // Resuming re-enables the existing Visualizer instead of making a new one, and
                // isTabChange was cleared above so FFT writes flow again.
                mVisualizer.setEnabled(true);
                mp.start();
                mAdapter.setPlaying(true);
                mAdapter.notifyDataSetChanged();
                currState = PAUSE;
                break;
            case PAUSE:
                pause();
                break;
            default:
                break;
        }
    }

    /**
     * 开始播放
     */
    private void start() {
        // A new Visualizer is attached and the button shows as playing before the bounds check.
        // With an empty list or an index out of range, nothing more happens.
        setupVisualizer();
        isTabChange = false;
        mVisualizer.setEnabled(true);
        mImgPlay.setSelected(true);
        if (mMusicList.size() > 0 && currIndex < mMusicList.size()) {
            String url = mMusicList.get(currIndex).getUrl();
            // reset returns the player to its idle state, which setDataSource requires, whatever
            // track it held before.
            mp.reset();
            try {
                mp.setDataSource(url);//装载文件
                mp.prepare();
                mp.start();//播放音乐
                mp.setVolume(1.0f, 1.0f);//设置音量
                currState = PAUSE;
            } catch (IOException e) {
                e.printStackTrace();
                // pause sets START, then IDLE overrides it, so the next play tap calls start again
                // instead of resuming a player that has nothing loaded.
                pause();
                currState = IDLE;
                ToastUtil.showShort(R.string.music_play_failure);
            }
        }
    }

    /**
     * 暂停
     */
    private void pause() {
        // Sets START whether or not the player was playing, so the next play tap resumes.
        mAdapter.setPlaying(false);
        mAdapter.notifyDataSetChanged();
        mImgPlay.setSelected(false);
        mVisualizer.setEnabled(false);
        if (mp != null && mp.isPlaying()) {
            mp.pause();//暂停音乐
        }
        currState = START;
    }

    /**
     * 重置颜色选择按钮
     */
    private void resetColorBtnSelect() {
        color1.setSelected(false);
        color2.setSelected(false);
        color3.setSelected(false);
        color4.setSelected(false);
        color5.setSelected(false);
        color6.setSelected(false);
        color7.setSelected(false);
        color8.setSelected(false);
    }


    /**
     * 上一首
     */
    private void previous() {
        // previous stops at the first track instead of wrapping, unlike getNextIndex.
        if (currIndex - 1 < 0)
            return;
        currIndex -= 1;
        mAdapter.setCurrentMusic(mMusicList.get(currIndex));
        mAdapter.setPlaying(true);
        mAdapter.notifyDataSetChanged();
        mRvMusic.smoothScrollToPosition(currIndex);
        start();
    }

    /**
     * 下一首
     */
    private void next() {
        // getNextIndex may wrap to 0 or pick a random index. For an empty list currIndex ends at
        // 0, and the bound check then skips playback.
        getNextIndex();
        if (currIndex < mMusicList.size()) {//当mp播放完后自动指向下一首
            mAdapter.setCurrentMusic(mMusicList.get(currIndex));
            mAdapter.setPlaying(true);
            mAdapter.notifyDataSetChanged();
            mRvMusic.smoothScrollToPosition(currIndex);
            start();
        }
    }

    /**
     * 获取下一个播放的歌曲的索引
     */
    private void getNextIndex() {
        // Order mode wraps past the last track to 0; for example, with size 3 the index goes from
        // 2 to 0. Random mode can repeat the current track, and it leaves currIndex unchanged for
        // an empty list.
        if (mode == 0) {//顺序
            currIndex += 1;
            if (currIndex >= mMusicList.size())
                currIndex = 0;//当到最后一首自动重新开始
        } else if (mMusicList.size() > 0) {//随机
            currIndex = new Random().nextInt(mMusicList.size());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With an empty list, completion does not advance.
        if (mMusicList.size() > 0) {
            next();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        next();
        // Returning true tells MediaPlayer the error was handled, so it does not call
        // onCompletion, which would skip one more track.
        return true;
    }


    /**
     * 检查权限
     */
    private boolean checkPermission() {
        // The runtime permission is only asked for on M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getActivity(), MainActivity.permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            // The request uses the activity's permission list and request code, and this call
            // still returns false.
            ActivityCompat.requestPermissions(getActivity(), MainActivity.permissions, MainActivity.REQUEST_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Called when the tab loses focus and from onDestroy. It pauses playback, blocks FFT writes
     * and re-arms the color send. If a light write has happened since the last call, it clears
     * that flag and writes the last recorded WriteConfig five times, with onOff taken from the
     * device flag.
     */
    public void onTabUnSelect() {
        pause();
        isTabChange = true;
        isSendColor = true;
        if (hasPlayer) {
            hasPlayer = false;
            // intervalRange emits five values; on the trampoline scheduler the subscription runs
            // on the calling thread and returns after the fifth write.
            Observable.intervalRange(0, 5, 100
                    , 100, TimeUnit.MICROSECONDS, Schedulers.trampoline()).subscribe((time) -> {
                WriteConfig writeConfig = BluetoothUtils.getInstance().getWriteRecord();
                writeConfig.onOff = ConstantUtil.DEVICE_ON_OFF ? 1 : 0;
                KLog.e("测试重置写入" + writeConfig.onOff);
                BluetoothUtils.getInstance().write(writeConfig);
            });
        }
    }

    @Override
    public void onDestroy() {
        // onTabUnSelect runs first because it uses the Visualizer and the player, which are
        // released right after.
        onTabUnSelect();
        mVisualizer.release();
        mp.release();
        super.onDestroy();
    }

}
