package com.solmerix;

/**
 * Screen and dialog kinds. Each constant's comment names what it shows.
 */
public enum MenuType {
    Opening,    	//オープニング画面
    Account,    	//アカウント設定
    AccountConfirm, //アカウント入力確認
    AccountComplete, //アカウント登録完了メッセージ
    Connected,  	//接続完了(接続結果表示)
    Terms,      	//利用規約同意
    Home,		    //ホーム
    Notifications,  //お知らせ
    Wifi,    	    //近距離WiFi接続ログ(AR管理)
    Message,        //通常のメッセージ表示(OKボタンのみ押下可能)
    Version,        //バージョン更新ダウンロード時メッセージ
    YesNo
}
