/*
 * Posted to the UI thread from onAdShow to tell the caller's RewardAdListener, through onAdLoaded,
 * that the video has started.
 */
package app.ads.tt;

public class AdShowTask implements Runnable {
    public final RewardInteractionListener interaction;
    public AdShowTask(RewardInteractionListener loadListener) {
        this.interaction = loadListener;
    }

    @Override
    public void run() {
        //广告开始展示
        interaction.loadListener.listener.onAdLoaded();
    }
}
