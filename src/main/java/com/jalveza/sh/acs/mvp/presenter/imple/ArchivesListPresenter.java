/*
 * Loads a paged article list for one category and a banner list, passing each reply to the list
 * view. Both requests use a ProgressDialogSubscriber on the application instance. The list request
 * also reports failures to the view, while banner failures stay within the subscriber.
 */
package com.jalveza.sh.acs.mvp.presenter.imple;

import com.jalveza.sh.acs.common.http.rx.subscriber.ProgressDialogSubscriber;
import com.jalveza.sh.acs.entity.ArchivesEntity;
import com.jalveza.sh.acs.entity.BannerEntity;
import com.jalveza.sh.acs.entity.base.TotalEntity;
import com.jalveza.sh.acs.mvp.model.ArchivesListModel;
import com.jalveza.sh.acs.mvp.presenter.BasePresenter;
import com.jalveza.sh.acs.mvp.presenter.contract.IArchivesListContract;
import com.jalveza.sh.acs.ui.App;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class ArchivesListPresenter extends BasePresenter<ArchivesListModel, IArchivesListContract.IAchivesListView> {

    public ArchivesListPresenter(ArchivesListModel model, IArchivesListContract.IAchivesListView view) {
        super(model, view);
    }

    public void getArchivesList(int arcTypeId, int page, int pageSize){
        // The parameters go to the model in the same order: category, page, page size.
        mModel.getArchivesList(arcTypeId, page, pageSize, new ProgressDialogSubscriber<TotalEntity<List<ArchivesEntity>>>(App.getInstance()) {
            @Override
            public void onNext(@NonNull TotalEntity<List<ArchivesEntity>> entity) {
                // Null or empty data goes to showNoData, so showResult always gets at least one
                // article together with the server's total.
                if(entity.data == null || entity.data.size() == 0){
                    mView.showNoData();
                }else{
                    mView.showResult(entity.total, entity.data);
                }
            }
            @Override
            public void onError(Throwable e) {
                // The base error handling runs before the view's showError.
                super.onError(e);
                mView.showError();
            }
        });
    }

    public void getAdvList(int cid){
        mModel.getAdvList(cid, new ProgressDialogSubscriber<List<BannerEntity>>(App.getInstance()){
            @Override
            public void onNext(@NonNull List<BannerEntity> bannerEntities) {
                // An empty banner list triggers no view call at all.
                if(bannerEntities.size() != 0){
                    mView.showResult(bannerEntities);
                }
            }
        });
    }
}
