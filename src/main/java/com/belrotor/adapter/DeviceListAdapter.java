/*
 * Builds a sectioned Bluetooth list for a ListView from one flat list of items. The list can hold
 * a local adapter row, a profile section, a paired-device section and a scanned-device section,
 * and each section gets a header row when its first item arrives. Per-section counters and the
 * localDeviceAdded flag let each add method work out its insertion index, and removeItem uses the
 * same counters to drop a header once its section empties. getView uses each item's type code (0
 * header, 1 local, 2 paired, 3 scanned, 20 profile) as its view type, chooses the layout from it
 * and keeps child views in holder objects stored in the row's tag.
 */
package com.belrotor.adapter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotor.R;
import com.belrotor.item.AdapterItem;
import com.belrotor.item.DeviceItem;
import com.belrotor.item.ListItem;
import com.belrotor.item.PairItem;
import com.belrotor.item.TextItem;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceListAdapter extends BaseAdapter {
	private static String TAG = DeviceListAdapter.class.getName();
	/**
	 * Used to inflate layouts and to look up header and placeholder strings.
	 */
	Context context;
	/**
	 * Set on the first addLocalDevice call and reset only by clear; while true, the profile and
	 * paired indexes shift down by one to make room for the local row at index 0.
	 */
	private boolean localDeviceAdded = false;
	/**
	 * Number of items in each section, not counting the header row; a zero count means the next
	 * add must insert the header first.
	 */
	private int pairedCount = 0;
	private int scannedCount = 0;
	private int profileCount = 0;

	/**
	 * Holds every row in display order, headers included, all read back as ListItem.
	 */
	private ArrayList mList = new ArrayList();

	public DeviceListAdapter(Context context){
		super();
		this.context = context;
	}

	/**
	 * Inserts a header only if an equal header is not already in the list, as judged by the item's
	 * equals.
	 */
	private void insertHeaderAt(int location, TextItem item) {
		if (!mList.contains(item)) {
			mList.add(location, item);
		}
	}

	private void addHeader(TextItem item) {
		if (!mList.contains(item)) {
			mList.add(item);
		}
	}

	/**
	 * Treats the argument as a DeviceItem and checks only scanned rows (type 3) for the same
	 * hardware address, ignoring case, so one device found twice during a scan appears once.
	 */
	private boolean hasDeviceWithAddress(ListItem li) {
		final BluetoothDevice newdev = (BluetoothDevice) ((DeviceItem) li).getDevice();

		for (Iterator iterator = mList.iterator(); iterator.hasNext();) {
			ListItem existing = (ListItem) iterator.next();

			// 3: scanned remote device
			if (existing.getType() == 3) {
				BluetoothDevice dev = (BluetoothDevice) ((DeviceItem)existing).getDevice();
				if (dev.getAddress().equalsIgnoreCase(newdev.getAddress())) {
					return true;
				}
			}
		}
		return false;
	}

	public ArrayList getItems() {
		return mList;
	}

	/**
	 * Removes the row at the given position and lowers its section count; when the count reaches
	 * zero the row just above is removed too, since that row must be the section header whose only
	 * item this was.
	 */
	public void removeItem(int position){
		int itemType = ((ListItem)mList.remove(position)).getType() ;

		// 3: scanned device, 2: paired device, 20: profile
		if(itemType == 3){
			scannedCount--;
			if(scannedCount <= 0)
				mList.remove(position - 1);
		}else if(itemType == 2){
			pairedCount--;
			if(pairedCount<=0)
				mList.remove(position - 1);
		}else if(itemType == 20){
			profileCount--;
			if(profileCount<=0)
				mList.remove(position - 1);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Puts the local adapter row at index 0, at most once; the flag is set even when an equal item
	 * was already present, so later section indexes still allow for it.
	 */
	public void addLocalDevice(AdapterItem  localDeviceItem){
		if(!mList.contains(localDeviceItem) && !localDeviceAdded)
			mList.add(0, localDeviceItem);
		
		localDeviceAdded = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Profiles start right after the local row: with the local row present, the header goes to 1,
	 * the first profile to 2 and the second to 3; without it, the header goes to 0 and profiles
	 * start at 1.
	 */
	public void addProfile(PairItem pair){
		
		if(!mList.contains(pair)){
			int i = 0;
			int insertIndex = 0;
			
			if(profileCount == 0){
				TextItem profileHeader = new TextItem(context.getResources().getString(R.string.profile_of_device));
				// The same base index is computed in both branches, and the header is inserted
				// only for the first profile.
				i = localDeviceAdded ? 2 : 1;
				insertHeaderAt(i - 1, profileHeader);
			}else
				i = localDeviceAdded ? 2 : 1;  
 
			insertIndex = i + profileCount;
			
			mList.add(insertIndex, pair);  
			 
			profileCount += 1; 
		}
		notifyDataSetChanged();
	}


	/**
	 * Paired devices use the same base as profiles: i is 1 with the local row, plus 1 for the
	 * header slot, so with no local row and two paired devices already present the next one goes
	 * to index 1 + 2 = 3.
	 */
	public void addPairedDevice(DeviceItem device) { 
		int i = 0;
		int insertIndex = 0;
		if(localDeviceAdded)
			i = 1;

		if (!mList.contains(device)) {
			if (pairedCount == 0) {
				i += 1;
				TextItem pairedHeader = new TextItem(context.getResources().getString(R.string.has_paired));
				insertHeaderAt(i - 1, pairedHeader);
			} else {
				i += 1;
			}

			insertIndex = i + pairedCount;

			mList.add(insertIndex, device);
			pairedCount += 1;
		}
		notifyDataSetChanged();
	}

	/**
	 * clear the listview
	 */
	public void clear() {
		mList.clear();
		pairedCount = 0;
		scannedCount = 0;
		profileCount = 0;
		localDeviceAdded = false;
	}

	/**
	 * add scanned device
	 * @param device
	 */
	public void addScannedDevice(DeviceItem device) {
		int i = mList.size();

		if (!mList.contains(device) && !hasDeviceWithAddress(device)) {
			if (scannedCount == 0) {
				TextItem scannedHeader = new TextItem(context.getResources().getString(R.string.founded_device));
				// With 5 rows and no scanned items, the header is appended at index 5 and i
				// becomes 6, so the device lands right after it.
				i += 1;
				addHeader(scannedHeader);
			}  

			mList.add(i, device);
			scannedCount += 1;
		}
		notifyDataSetChanged();
	}

	/**
	 * append device at end
	 * @param device
	 */
	public void appendDevice(DeviceItem device) { 
		if (!mList.contains(device)) {
			mList.add(device);
		}
		notifyDataSetChanged();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return mList.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across inserts.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return ((ListItem)this.getItem(position)).getType();
	}

	@Override
	public int getViewTypeCount() {
		// Type codes are returned directly as view types, which must be below this count; the
		// largest code, 20, needs 21.
		return 21;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  
		ListItem item = (ListItem) this.getItem(position);
		// On a fresh row, inflate the layout for the item's type and keep its child views in a
		// holder set as the tag; scanned rows reuse the local-device layout.
		if (null == convertView){
			int type = item.getType();
			switch (type) {
			case 0: // section header
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_tag, null);  
				HeaderViewHolder headerHolder = new HeaderViewHolder(); 
				headerHolder.title = (TextView) convertView.findViewById(R.id.ItemTitle); 
				convertView.setTag(headerHolder);
				break;

			case 1: // local adapter
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dev_local, null);
				DeviceViewHolder localHolder = new DeviceViewHolder(); 
				localHolder.icon=(ImageView)convertView.findViewById(R.id.ItemImage);
				localHolder.title= (TextView) convertView.findViewById(R.id.ItemTitle);
				localHolder.text = (TextView) convertView.findViewById(R.id.ItemText);
				convertView.setTag(localHolder); 
				break;

			case 3: // scanned remote device
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dev_local, null);
				DeviceViewHolder scannedHolder = new DeviceViewHolder();
				scannedHolder.icon=(ImageView)convertView.findViewById(R.id.ItemImage);
				scannedHolder.title= (TextView) convertView.findViewById(R.id.ItemTitle);
				scannedHolder.text = (TextView) convertView.findViewById(R.id.ItemText); 
				convertView.setTag(scannedHolder);
				break;

			case 2: // paired remote device
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_dev_paired, null);
				PairedDeviceViewHolder pairedHolder = new PairedDeviceViewHolder();
				pairedHolder.icon=(ImageView)convertView.findViewById(R.id.ItemImage);
				pairedHolder.title= (TextView) convertView.findViewById(R.id.ItemTitle);
				pairedHolder.text = (TextView) convertView.findViewById(R.id.ItemText);
				pairedHolder.button = (ImageView) convertView.findViewById(R.id.ItemButton);
				convertView.setTag(pairedHolder);
				break;

			case 20: // profile
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_profile, null);
				ProfileViewHolder profileHolder = new ProfileViewHolder();
				profileHolder.icon=(ImageView)convertView.findViewById(R.id.imageProfileIcon);
				profileHolder.name= (TextView) convertView.findViewById(R.id.textProfileName);
				profileHolder.description = (TextView) convertView.findViewById(R.id.textProfileDes);
				profileHolder.operateButton = (ImageView) convertView.findViewById(R.id.imageBtnOperate);
				convertView.setTag(profileHolder);
				break;
			default:
				break;
			}
		}else{
			int type = item.getType();
			switch (type) {
			case 0:
				HeaderViewHolder headerHolder= (HeaderViewHolder) convertView.getTag();
				break;

			case 1:
				DeviceViewHolder localHolder = (DeviceViewHolder) convertView.getTag();
				break;

			case 3:
				DeviceViewHolder scannedHolder = (DeviceViewHolder) convertView.getTag();
				break;

			case 2:
				PairedDeviceViewHolder pairedHolder = (PairedDeviceViewHolder) convertView.getTag();
				break;

			case 20:
				ProfileViewHolder profileHolder = (ProfileViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}  
		// Binding runs for every call, fresh or recycled, reading the holder back from the tag.
		int type = item.getType();
		switch (type) {
		case 0:
			HeaderViewHolder headerHolder= (HeaderViewHolder) convertView.getTag(); 
			headerHolder.title.setText((String)((TextItem) item).getName());
			break;

		case 1:
			DeviceViewHolder localHolder = (DeviceViewHolder) convertView.getTag();
			BluetoothAdapter adapter = (BluetoothAdapter) ((AdapterItem) item).getAdapter();

			// A null adapter shows a numbered placeholder name and a string resource in place of
			// the address.
			String name = null;
			String text = null;
			if (adapter != null) {
				name = adapter.getName();
				text = adapter.getAddress();
			} else {
				name = "local device " + position;
				text = context.getResources().getString(R.string.only_for_paired);
			}
			 
			localHolder.title.setText(name);
			localHolder.text.setText(text);
			
			break;

		case 3:
			DeviceViewHolder scannedHolder = (DeviceViewHolder) convertView.getTag();
			BluetoothDevice dev = (BluetoothDevice) ((DeviceItem) item).getDevice();

			String dname = null;
			String daddress = null;
			if (dev != null) {
				dname = dev.getName();
				daddress = dev.getAddress();
			} else {
				dname = "remote device s " + position;
				daddress = "00:00:00:00:00:00";    
			}
			
			// Scanned rows always get the same fixed icon, since the layout is shared with the
			// local row.
			scannedHolder.icon.setImageResource(R.drawable.ble_device);		  
			scannedHolder.title.setText(dname);
			scannedHolder.text.setText(daddress);
			 
			break;

		case 2:
			PairedDeviceViewHolder pairedHolder = (PairedDeviceViewHolder) convertView.getTag();
			BluetoothDevice pdev = (BluetoothDevice) ((DeviceItem) item).getDevice();

			String pname = null;
			String paddress = null;
			if (pdev != null) {
				pname = pdev.getName();
				paddress = pdev.getAddress();
			} else {
				pname = "remote device p " + position;
				paddress = "00:00:00:00:00:00";
			}
			 
			pairedHolder.title.setText(pname);
			pairedHolder.text.setText(paddress);
			 
			// The row position stored in the tag is read back by DevOperateButtonListener.
			pairedHolder.button.setTag(position);
			// A new listener is attached on every bind, replacing the one from the row's previous
			// use.
			pairedHolder.button.setOnClickListener(new DevOperateButtonListener(this));

			break;

		case 20:
			ProfileViewHolder profileHolder = (ProfileViewHolder) convertView.getTag();
			PairItem profileItem = (PairItem)item;
			
			int iconResId = profileItem.getIconResId();
			String profileName = profileItem.getFirstText();
			String profileDes = profileItem.getSecondText();
			 
			// The item holds the profile icon as a drawable resource id.
			profileHolder.icon.setImageResource(iconResId);
			profileHolder.name.setText(profileName);
			profileHolder.description.setText(profileDes);
			// The row position is stored in the tag so ProfileButtonListener can read it back on
			// click.
			profileHolder.operateButton.setTag(position);

			profileHolder.operateButton.setOnClickListener(new ProfileButtonListener(this));

			break;
		default:
			break;
		}

		return convertView;
	}  
 
	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) { 
		// Header rows (type 0) cannot be clicked or selected; all other rows use the BaseAdapter
		// default.
		return (((ListItem)this.getItem(position)).getType()==0)?false:super.isEnabled(position);
	} 
	 
}
