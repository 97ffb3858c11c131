package unnamed;

import android.graphics.Color;
import android.view.View;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.uikit.TXCircleColorView;

/**
 * One swatch of the course colour grid (the colour as "#RRGGBB"); the chosen colour shows a check
 * mark and a tap picks the colour.
 */
public class ColorCell implements BaseListCell<String>, View.OnClickListener {

    public interface Listener {
        void onColorPicked(int color);

        boolean isSelected(int color);
    }

    private final Listener listener;
    private TXCircleColorView colorView;
    private View checkView;
    private int color;

    public ColorCell(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(String data, int position) {
        try {
            color = Color.parseColor(data);
        } catch (IllegalArgumentException e) {
            color = Color.TRANSPARENT;
        }
        colorView.setColor(color);
        checkView.setVisibility(listener != null && listener.isSelected(color) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_cell_course_color;
    }

    @Override
    public void initialChildViews(View view) {
        colorView = (TXCircleColorView) view.findViewById(R.id.tx_cell_course_color_view);
        checkView = view.findViewById(R.id.tx_cell_course_color_check);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onColorPicked(color);
        }
    }
}
