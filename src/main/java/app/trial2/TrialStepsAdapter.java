/*
 * Feeds the trial banner list exactly three steps, each bound by inflating its own layout into the
 * shared holder type.
 */
package app.trial2;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.calgarysun.market2.R;

public class TrialStepsAdapter extends RecyclerView.Adapter {
    public TrialStepsAdapter(TrialBannerFragment fragment) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TrialBannerFragment.TrialStepViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TrialBannerFragment.TrialStepViewHolder trialStepViewHolder = (TrialBannerFragment.TrialStepViewHolder) viewHolder;
        // Position 0 inflates step 1, 1 inflates step 2 and 2 inflates step 3; any other position
        // leaves the holder unchanged.
        if (i != 0) {
            if (i == 1) {
                trialStepViewHolder.inflateStep(R.layout.trial_details_step_2);
                return;
            } else if (i != 2) {
                return;
            }
            trialStepViewHolder.inflateStep(R.layout.trial_details_step_3);
            return;
        }
        trialStepViewHolder.inflateStep(R.layout.trial_details_step_1);
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the three pages given to the dot pager and the three layouts bound
        // above.
        return 3;
    }
}
