/*
 * Advances an AudioPlayingView's played-bar count on each timer run, and stops the view's timer
 * once every bar is filled; view must be set before the task first runs.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.audio;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    public AudioPlayingView view;
    @Override
    public void run() {
        view.tick += 1;

        // E.g. ratio 1.8 over 5 s: tick 3 gives 5 bars, and at tick 5, equal to voiceLength,
        // progress is forced to all 9.
        view.progress = (int)((float)view.tick * view.ratio);
        if(view.progress >= view.pointerCount){
            view.progress = view.pointerCount;
        }
        if(view.tick == view.voiceLength) {
            view.progress = view.pointerCount;
        }
        if (view.progress == view.pointerCount){
            view.stopTimer();
        }
        view.invalidate();
    }
}
