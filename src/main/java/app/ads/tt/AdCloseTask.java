/*
 * Posted to the UI thread when a TT reward video closes; it reads the shared verified flag when it
 * runs, not when posted, and reports it through onAdFinished.
 */
package app.ads.tt;

public class AdCloseTask implements Runnable {
    public final RewardInteractionListener interaction;
    public AdCloseTask(RewardInteractionListener loadListener) {
        this.interaction = loadListener;
    }

    @Override
    public void run() {
        interaction.loadListener.listener.onAdFinished(RewardVideoManager.isRewardVerified());
    }
}
