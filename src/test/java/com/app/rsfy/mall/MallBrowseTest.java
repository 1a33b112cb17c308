/*
 * Browses the mall: the mall tab of MainActivity with its categories, banner and paged product
 * grid, one category's product list, a category screen opened with nothing to show, and search by
 * name. Product pages open from the banner, the grid, the category list and search. Each one is
 * checked by the productid or title it receives.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.rsfy.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MallBrowseTest extends ShopTestBase {

    @Test
    public void mallTabListsCategoriesAndPagesProductsThenOpensThem() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // rd3 selects the mall tab, and the tab's view is then found through the MallMainFm
        // fragment the activity holds.
        tap(main.findViewById(R.id.rd3));
        View tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MallMainFm) tab = f.getView();
        }
        RecyclerView categories = tab.findViewById(R.id.rv_display00);
        RecyclerView grid = tab.findViewById(R.id.rv_display01);
        ViewGroup banner = tab.findViewById(R.id.viewpager);
        // The categories, the grid and the banner load separately, so the wait covers all three.
        // The grid's first page holds 10 products.
        waitFor(() -> count(categories) == 3 && count(grid) == 10 && banner.getChildCount() > 0);
        tap(banner.getChildAt(0));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsAc.class.getName(), link.getComponent().getClassName());
        assertEquals("1", link.getStringExtra("productid"));
        assertEquals("¥299.00", ((TextView) row(grid, 0).findViewById(R.id.tv_price)).getText().toString());

        pullUp(tab.findViewById(R.id.pull_to_refresh_scroll_view));
        // Pulling up loads the next page, adding 2 products to make 12.
        waitFor(() -> count(grid) == 12);

        tap(row(categories, 0));
        ProCategoryDetailAc category = opened(main, ProCategoryDetailAc.class);
        RecyclerView products = category.findViewById(R.id.rv_procate);
        waitFor(() -> count(products) == 7);

        tap(row(products, 1));
        ProductDetailsAc detail = opened(category, ProductDetailsAc.class);
        assertEquals("加厚防滑瑜伽垫", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void categoryScreenWithoutItsCategoryOpensEmpty() {
        logIn();
        ProCategoryDetailAc ac = Robolectric.buildActivity(ProCategoryDetailAc.class).setup().get();
        // Opened without extras, the product list is expected to report -1 from count.
        assertEquals(-1, count(ac.findViewById(R.id.rv_procate)));
    }

    @Test
    public void searchFindsProductsOnSaleByName() {
        logIn();
        MallSearchAc ac = Robolectric.buildActivity(MallSearchAc.class).setup().get();
        RecyclerView grid = ac.findViewById(R.id.rv_display01);
        ((EditText) ac.findViewById(R.id.et_search)).setText("瑜伽");
        tap(ac.findViewById(R.id.tv_search));
        // Only two products match the name given, and the second one opens product "10".
        waitFor(() -> count(grid) == 2);
        assertEquals("瑜伽垫", ((TextView) row(grid, 0).findViewById(R.id.tv_content)).getText().toString());
        tap(row(grid, 1));
        assertEquals("10", shadowOf(ac).getNextStartedActivity().getStringExtra("productid"));

        ((EditText) ac.findViewById(R.id.et_search)).setText("护膝");
        tap(ac.findViewById(R.id.tv_search));
        // A search with no match empties the grid instead of keeping the previous results.
        waitFor(() -> count(grid) == 0);
    }
}
