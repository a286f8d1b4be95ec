/*
 * Binds a list of GiftData items to rows of the my_gift_item layout, showing each gift's title and
 * card number. A row is inflated only when the list has none to recycle, and the looked-up text
 * views travel in the row's tag so a reused row skips the lookups.
 */
package cn.lorvaria.terrariaassist.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.terrariaassist.R;
import cn.lorvaria.terrariaassist.data.GiftData;

import java.util.List;

public class MyGiftAdapter extends ArrayAdapter<GiftData>{
private Activity act;

    public MyGiftAdapter(Activity activity, List<GiftData> AppGiftNoDataList,
                         ListView listView) {
        // Resource id 0 is not used for inflation here, because getView builds every row itself;
        // the list passed in becomes the adapter's backing data.
        super(activity, 0, AppGiftNoDataList);
        this.act = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftData giftData = getItem(position);
        ViewHolder viewHolder;
        // The cast holds because the only constructor takes an Activity as the context.
        Activity activity = (Activity) this.getContext();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.my_gift_item, null);
            viewHolder.titleView = (TextView) convertView
                    .findViewById(R.id.my_gift_item_name_tv);
            viewHolder.cardNoView = (TextView) convertView
                    .findViewById(R.id.my_gift_item_validity_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleView.setText(giftData.getTitle());
        viewHolder.cardNoView.setText(giftData.getCardNo());
        return convertView;
    }

    private class ViewHolder {
        private TextView cardNoView;
        private TextView titleView;
    }
}
