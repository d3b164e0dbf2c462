package com.qualerex.cloudroomvideosdk.model;

/**
 * Each constant with an explicit value starts a block, and the constants after it count up by one.
 * Examples: CRVIDEOSDK_ACCOUNT_EXPIRED is 24, CRVIDEOSDK_NO_SERVERINFO is 201 and
 * CRVIDEOSDK_MIC_OPENTOOMUCH is 816. A block must stay below the next explicit base. Otherwise two
 * constants share a code, and valueOf returns the one declared first.
 */
public enum CRVIDEOSDK_ERR_DEF {
	CRVIDEOSDK_NOERR(0), //无错误
	CRVIDEOSDK_UNKNOWERR,//未知错误
	CRVIDEOSDK_OUTOF_MEM,//内存不足
	CRVIDEOSDK_INNER_ERR,//SDK内部错误
	CRVIDEOSDK_MISMATCHCLIENTVER,//SDK与服务器版本不匹配
	
	CRVIDEOSDK_PARAM_ERR,    //参数错误
	CRVIDEOSDK_ERR_DATA,     //发送非法数据
	CRVIDEOSDK_ANCTPSWD_ERR, //匿名登录密码错误
	CRVIDEOSDK_SERVER_EXCEPTION,//服务器异常
	CRVIDEOSDK_LOGINSTATE_ERROR,//登录状态错误，账号在别处登录
	CRVIDEOSDK_KICKOUT_BY_RELOGIN,//登出，被后进登录踢出
	CRVIDEOSDK_NOT_INIT, //SDK未初始化
	CRVIDEOSDK_NOT_LOGIN,//未登录
	CRVIDEOSDK_BASE64_COV_ERR,//解释媒体服务器密码错误
	CRVIDEOSDK_CUSTOMAUTH_NOINFO,         //返回给第3方用来验证客户登录的信息错误
	CRVIDEOSDK_CUSTOMAUTH_NOTSUPPORT,     //不支持第三方认证，不返回信息
	CRVIDEOSDK_CUSTOMAUTH_EXCEPTION,      //客户服务器异常
	CRVIDEOSDK_CUSTOMAUTH_FAILED,         //第3方认证失败

	CRVIDEOSDK_TOKEN_TIMEOUT,         //token超时
    CRVIDEOSDK_TOKEN_AUTHINFOERR,     //认证信息错误
    CRVIDEOSDK_TOKEN_APPIDNOTEXIST,   //appID不存在
	CRVIDEOSDK_TOKEN_AUTH_FAILED,     //token认证失败
    CRVIDEOSDK_TOKEN_NOTTOKENTYPE,     //非token认证方式无此功能
    CRVIDEOSDK_API_NO_PERMISSION,      // 无权限
    CRVIDEOSDK_ACCOUNT_EXPIRED,       //账号过期
    
	/**
	 * This block starts at 200, and the constants up to CRVIDEOSDK_DATADECRYPT_ERR take 200 to
	 * 212.
	 */
	CRVIDEOSDK_NETWORK_INITFAILED(200),//网络环境初始化失败
	CRVIDEOSDK_NO_SERVERINFO,          //未设置服务器IP和端口
	CRVIDEOSDK_NOSERVER_RSP,          //无法连接服务器
	CRVIDEOSDK_CREATE_CONN_FAILED,    //创建连接失败
	CRVIDEOSDK_SOCKETEXCEPTION,   //tcp socket异常
	CRVIDEOSDK_SOCKETTIMEOUT,     //tcp 接受超时
	CRVIDEOSDK_FORCEDCLOSECONNECTION, //GatayServer强制断开
	CRVIDEOSDK_CONNECTIONLOST,        //连接状态丢失
	
	CRVIDEOSDK_VOICEENG_INITFAILED,
	CRVIDEOSDK_SSL_ERR,
	CRVIDEOSDK_RSPDAT_ERR,
	CRVIDEOSDK_DATAENCRYPT_ERR,//数据加密失败
	CRVIDEOSDK_DATADECRYPT_ERR,//数据解密失败
	
	CRVIDEOSDK_QUE_ID_INVALID(400),   //排队服务ID无效
	CRVIDEOSDK_QUE_NOUSER,         //当前无排队用户
	CRVIDEOSDK_QUE_USER_CANCELLED, //排队状态中的用户已取消
	CRVIDEOSDK_QUE_SERVICE_NOT_START,//排队服务未启动或已经停止服务
	CRVIDEOSDK_ALREADY_OTHERQUE,           //已在其他队列中
	
	CRVIDEOSDK_INVALID_CALLID(600),       //callid非法
	CRVIDEOSDK_ERR_CALL_EXIST,
	CRVIDEOSDK_ERR_BUSY,
	CRVIDEOSDK_ERR_OFFLINE,
	CRVIDEOSDK_ERR_NOANSWER,
	CRVIDEOSDK_ERR_USER_NOT_FOUND,
	CRVIDEOSDK_ERR_REFUSE,
	
	/**
	 * This block starts at 800 and runs to CRVIDEOSDK_MIC_OPENTOOMUCH at 816.
	 */
	CRVIDEOSDK_MEETNOTEXIST(800),	//会议不存在
    CRVIDEOSDK_AUTHERROR,		    //密码错误或无权限
	CRVIDEOSDK_MEMBEROVERFLOWERROR,	//超出会议最大人数限制
	CRVIDEOSDK_RESOURCEALLOCATEERROR, //分配会议资源出错
	CRVIDEOSDK_MEETROOMLOCKED,	//会议锁定不允许进入
	CRVIDEOSDK_BALANCELESSERROR,	//余额不足
	CRVIDEOSDK_SEVICE_NOTENABLED,
	CRVIDEOSDK_ALREADYINMEETING,  //已在会议中
	CRVIDEOSDK_MIC_NORIGHT,             //无权限控制麦克设备
	CRVIDEOSDK_MIC_BEING_USED,          //麦克被占用
	CRVIDEOSDK_MIC_UNKNOWERR,           //麦克打开错误
	CRVIDEOSDK_SPK_NORIGHT,             //无权限控制扬声器设备
	CRVIDEOSDK_SPK_BEING_USED,          //扬声器被占用
	CRVIDEOSDK_SPK_UNKNOWERR,           //扬声器打开错误
	CRVIDEOSDK_PIC_ISNULL,              //打开的图片为空
	CRVIDEOSDK_DEV_NOTEXIST,              //设备不存在
	CRVIDEOSDK_MIC_OPENTOOMUCH,         //同时打开麦克的数量过多
	
	CRVIDEOSDK_CATCH_SCREEN_ERR(900),//共享屏幕错误
	CRVIDEOSDK_RECORD_MAX,              //本地录像达到最大支持数目
	CRVIDEOSDK_RECORD_NO_DISK,          //磁盘不足
	CRVIDEOSDK_RECORD_SIZE_ERR,         //容量不能小于最小值或大于最大值
	CRVIDEOSDK_CFG_RESTRICTED,	        //该操作被禁止，联系管理员，开启跟多功能
	CRVIDEOSDK_FILE_ERR,                //文件错误
	CRVIDEOSDK_RECORDSTARTED,           //录像已经开始
	CRVIDEOSDK_NOMORE_MCU,			    //资源不够,请联系售后	
	CRVIDEOSDK_SVRRECORD_SPACE_FULL ,    //可用录像空间不足	
	
	CRVIDEOSDK_SENDFAIL(1000),               //一般性发送失败
	CRVIDEOSDK_CONTAIN_SENSITIVEWORDS,  //文字中包含敏感字,发送失败
	
	CRVIDEOSDK_SENDCMD_LARGE(1100),
	CRVIDEOSDK_SENDBUFFER_LARGE,
	CRVIDEOSDK_SENDDATA_TARGETINVALID,
	CRVIDEOSDK_SENDFILE_FILEINERROR,
	CRVIDEOSDK_TRANSID_INVALID,
	
	CRVIDEOSDK_RECORDFILE_STATE_ERR(1200),//录像文件状态错误(正在处理录像文件中)
	CRVIDEOSDK_RECORDFILE_NOT_EXIST,//录像文件不存在
	CRVIDEOSDK_RECORDFILE_UPLOAD_FAILED,//录像文件上传失败
	CRVIDEOSDK_RECORDFILE_DEL_FAILED,//删除录像文件失败
			
	CRVIDEOSDK_IPCAM_URLERR(1300), //网络摄像机地址错误
	CRVIDEOSDK_IPCAM_ALREADYEXIST, //网络摄像机已存在
	CRVIDEOSDK_IPCAM_TOOMANYCAM, //网络摄像机数量超过
	
	/// 文件错误
    CRVIDEOSDK_FILE_NOT_EXIST(1400),
    CRVIDEOSDK_FILE_READ_ERR,
    CRVIDEOSDK_FILE_WRITE_ERR,
    CRVIDEOSDK_FILE_ALREADY_EXIST,
    CRVIDEOSDK_FILE_OPERATOR_ERR,
    CRVIDEOSDK_FILE_SIZE_UNSUPPORT,
    
    /// 网盘错误
    CRVIDEOSDK_NETDISK_NOT_EXIST(1500),
    //无权限
    CRVIDEOSDK_NETDISK_PERMISSIONDENIED,
    //无效的文件名
    CRVIDEOSDK_NETDISK_INVALIDFILENAME,
    //已存在同名文件或文件夹
    CRVIDEOSDK_NETDISK_FILEALREADYEXISTS,
    //文件或目录无效
    CRVIDEOSDK_NETDISK_FILEORDIRECTORYNOTEXISTS,
    //文件没有转换本地文件路径
    CRVIDEOSDK_NETDISK_FILENOTTRANSFORM,
    //请求转换本地文件路径失败
    CRVIDEOSDK_NETDISK_TRANSFORMFAILED,
    //网盘空间不足
    CRVIDEOSDK_NETDISK_NOSPACE;
    
	private int value;
	/**
	 * Sets its counter to value + 1, so the next no-argument constant continues from this
	 * one.
	 */
	CRVIDEOSDK_ERR_DEF(int value){
		this.value = value;
		CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF = value +1;
	}
	/**
	 * Takes the current counter and advances it. This relies on Java building enum constants one
	 * by one in declaration order during class initialisation.
	 */
	CRVIDEOSDK_ERR_DEF(){
		this.value = CREnumHelper.CRVIDEOSDK_ERR_DEF_BUFF ++;
	}
	 public int value(){
		 return value;
	 }
	
	private int CRVIDEOSDK_ERR_DEF_value(){
		 return value();
	}

	/**
	 * Unknown codes map to CRVIDEOSDK_UNKNOWERR rather than CRVIDEOSDK_NOERR, so an unrecognised
	 * code is never read as success.
	 */
	private static CRVIDEOSDK_ERR_DEF valueOf(int value){
		CRVIDEOSDK_ERR_DEF err = CRVIDEOSDK_UNKNOWERR;
		for (CRVIDEOSDK_ERR_DEF item : values()) {
			if (item.value() == value) {
				err = item;
				break;
			}
		}
		return err;
	}
	
}
