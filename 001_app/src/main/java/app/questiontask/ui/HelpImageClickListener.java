package app.questiontask.ui;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.view.View;

/**
 * Shows the fill-in question's picture large; a tap closes it.
 */
public class HelpImageClickListener implements View.OnClickListener {
    public final QuestionTaskItemView outer;
    public final ImageView imageView;

    public HelpImageClickListener(QuestionTaskItemView view, ImageView imageView) {
        this.outer = view;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        ImageView large = new ImageView(outer.getActivity());
        large.setImageDrawable(imageView.getDrawable());
        large.setAdjustViewBounds(true);
        AlertDialog dialog = new AlertDialog.Builder(outer.getActivity()).setView(large).create();
        large.setOnClickListener(new DismissOnClickListener(dialog));
        dialog.show();
    }
}
