/*
 * Lets a tester load Facebook friends, tick some of them and send them an invite through
 * GHSDKTest. Either load button turns the returned friends into unchecked ItemDataSourse rows and
 * installs a new TestFbAdapter over them. The row list and the adapter fields are replaced
 * together. Tapping a row flips its check through the adapter. The send button collects the
 * friends whose positions appear in the adapter's checkedStateMap.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.dto.GHFBFriend;
import com.gh.sdk.invite.FaceBookInviteFrisResult;
import com.gh.sdk.invite.FacebookInviteFrisContent;
import com.gh.sdk.invite.GetFBFriendsMode;
import com.gh.sdk.listener.FacebookGetInvitableFriListener;
import com.gh.sdk.listener.FacebookInviteFriendsListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestFbActivity extends GHBaseActivity {

    private static final String TAG = "TestFbActivity";
    Button gd_get_fb_invialbe_fri_btn;
    Button gd_get_fb_fri_btn;
    Button gd_send_fb_request_btn;
    ListView gd_fb_fri_listview;
    List<GHFBFriend> mGDFBFriends;
    /**
     * Row data behind mAdapter. Its indexes match the adapter positions and the keys of
     * checkedStateMap.
     */
    List<ItemDataSourse> mItemDataSourseList;
    private TestFbAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void requestSuccess(GHData commonData) {

    }

    @Override
    public void requestFail(GHData commonData) {

    }

    @Override
    public void init() {
        // Taps on a row go to the adapter by position, so tapping anywhere on the row toggles the
        // same flag as the checkbox itself.
        gd_fb_fri_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemClick: ");
                mAdapter.setCheckBox(position);
            }
        });
    }



    @Override
    public void bindListener() {
        setOnClick(gd_get_fb_invialbe_fri_btn, gd_get_fb_fri_btn, gd_send_fb_request_btn);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_get_fb_invialbe_fri_btn) {
            // The invitable-friends and all-friends branches build the rows the same way; only the
            // mode passed to the SDK differs.
            GHSDKTest.getIntance().gamedemaerFBGetFriList(
                    getActivity(), GetFBFriendsMode.GET_INVIALBE_FRIENDS,
                    new FacebookGetInvitableFriListener() {
                        @Override
                        public void onResult(List<GHFBFriend> GDFBFriends) {
                            // An empty result keeps whatever list and adapter were shown before,
                            // so the earlier rows and ticks stay in place.
                            if (GDFBFriends.size() > 0) {
                                mItemDataSourseList = new ArrayList<ItemDataSourse>();
                                for (int i = 0; i < GDFBFriends.size(); i++) {
                                    GHFBFriend gdfbFriend = GDFBFriends.get(i);
                                    ItemDataSourse itemDataSourse = new ItemDataSourse();
                                    itemDataSourse.setGDFBFriends(gdfbFriend);
                                    itemDataSourse.setChecked(false);
                                    mItemDataSourseList.add(itemDataSourse);
                                }
                                // A new adapter starts with an empty checkedStateMap, so ticks
                                // made on the old list are dropped with it.
                                mAdapter = new TestFbAdapter(getActivity(), mItemDataSourseList);
                                gd_fb_fri_listview.setAdapter(mAdapter);
                            }

                        }
                    });
        } else if (v == gd_get_fb_fri_btn) {
            GHSDKTest.getIntance().gamedemaerFBGetFriList(
                    getActivity(), GetFBFriendsMode.GET_FRIENDS,
                    new FacebookGetInvitableFriListener() {
                        @Override
                        public void onResult(List<GHFBFriend> GDFBFriends) {
                            if (GDFBFriends.size() > 0) {
                                mItemDataSourseList = new ArrayList<ItemDataSourse>();
                                for (int i = 0; i < GDFBFriends.size(); i++) {
                                    GHFBFriend gdfbFriend = GDFBFriends.get(i);
                                    ItemDataSourse itemDataSourse = new ItemDataSourse();
                                    itemDataSourse.setGDFBFriends(gdfbFriend);
                                    itemDataSourse.setChecked(false);
                                    mItemDataSourseList.add(itemDataSourse);
                                }
                                mAdapter = new TestFbAdapter(getActivity(), mItemDataSourseList);
                                gd_fb_fri_listview.setAdapter(mAdapter);
                            }

                        }
                    });
        } else if (v == gd_send_fb_request_btn) {
            List<GHFBFriend> gdfbFriendList = new ArrayList<GHFBFriend>();
            // With no adapter yet, the invite is sent with an empty friend list.
            if (mAdapter != null) {
                HashMap<Integer, Boolean> checkedStateMap = mAdapter.checkedStateMap;
                for (int i = 0; i < mItemDataSourseList.size(); i++) {
                    // Only checked positions have a key, because unchecking removes it. For
                    // example, with rows 0 and 2 ticked out of 3, the friends at indexes 0 and 2
                    // are sent, in list order.
                    if (checkedStateMap.get(i) != null) {
                        gdfbFriendList.add(mItemDataSourseList.get(i).getGDFBFriends());
                    }
                }
            }
            FacebookInviteFrisContent facebookInviteFrisContent = new FacebookInviteFrisContent();

            facebookInviteFrisContent.setTitle("title");
            facebookInviteFrisContent.setMessage("message");
            facebookInviteFrisContent.setInvitedFriList(gdfbFriendList);
            GHSDKTest.getIntance().gamedreamerFBInviteFriends(getActivity(), facebookInviteFrisContent, new FacebookInviteFriendsListener() {
                @Override
                public void onFaceBookInviteFriendResult(FaceBookInviteFrisResult faceBookInviteFrisResult) {
                    // Shows the result message as a toast and prints the sender's own Facebook id.
                    showToastForStr(faceBookInviteFrisResult.getMessage());
                    System.out.println("getMyFBId:" + faceBookInviteFrisResult.getMyFBId());
                }
            });
        }

    }

    /**
     * Pairs one friend with its check flag. The adapter reads the flag to restore the checkbox
     * whenever the row is redrawn.
     */
    class ItemDataSourse {

        private GHFBFriend mGDFBFriends;
        private boolean isChecked;

        public GHFBFriend getGDFBFriends() {
            return mGDFBFriends;
        }

        public void setGDFBFriends(GHFBFriend GDFBFriends) {
            mGDFBFriends = GDFBFriends;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
