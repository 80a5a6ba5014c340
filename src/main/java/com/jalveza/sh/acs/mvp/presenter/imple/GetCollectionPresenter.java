/*
 * Loads one page of the articles a user has collected and sends it to the collection view, with
 * null or empty pages going to showNoData.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.mvp.model.GetCollectionModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IGetCollectionContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class GetCollectionPresenter extends BasePresenter<GetCollectionModel, IGetCollectionContract.IGetCollectionView> {

    public GetCollectionPresenter(GetCollectionModel model, IGetCollectionContract.IGetCollectionView view) {
        super(model, view);
    }

    public void getCollectionList(int page, int pageSize, int userId){
        // The arguments reach the model reordered as userId, page, pageSize; for example,
        // getCollectionList(2, 20, 7) asks for page 2 of user 7's collection with 20 per page.
        mModel.getCollectionList(userId, page, pageSize, new ProgressDialogSubscriber<TotalEntity<List<ArchivesEntity>>>(App.getInstance()) {

            @Override
            public void onNext(@NonNull TotalEntity<List<ArchivesEntity>> entity) {
                // A null or empty list goes to showNoData. There is no onError override, so a
                // failed request reaches only the subscriber's base handling and the view's
                // showError is never called.
                if(entity.data == null || entity.data.size() == 0){
                    mView.showNoData();
                }else{
                    mView.showResult(entity.total, entity.data);
                }
            }

        });
    }
}
