package common;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zentevio.home.recycler.HomeRecyclerView;

/**
 * Header rows take the full width of the home grid; each standard cell takes one column.
 */
public class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HomeRecyclerView recyclerView;
    private final GridLayoutManager layoutManager;

    public HomeSpanSizeLookup(HomeRecyclerView recyclerView, GridLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (HomeRecyclerView.HeaderType.isHeader(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
