/*
 * Screen for filling in and submitting a shop application: it either creates a new shop or edits
 * one passed in through the launching intent. All edits go into the single ShopData object held by
 * mModel. Tapping a photo slot records the slot in mChoicePicType, checks the camera permission
 * and opens the photo chooser. The chosen photo is then compressed and uploaded, and the returned
 * URL is stored in the slot's field. Map location and shop type come back through onActivityResult
 * under request codes 0 and 1. The commit button checks each field in a fixed order before handing
 * the model to onAddOrUpdateShop.
 */
package com.quasaro.wuchanlian.view.activity.mine.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.quasaro.wuchanlian.R;
import com.quasaro.wuchanlian.base.MyActivity;
import com.quasaro.wuchanlian.dataclass.MapAddressData;
import com.quasaro.wuchanlian.dataclass.ShopData;
import com.quasaro.wuchanlian.model.AddShopModel;
import com.quasaro.wuchanlian.model.PublicModel;
import com.quasaro.wuchanlian.view.activity.web.WebActivity;

import app.base.BaseApplication;
import app.dialog.PhotoPicker;
import app.dialog.TitleDialog;
import app.address.AddressDialog;
import app.image.ImageLoader;
import app.support.StringHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.Serializable;

import org.xutils.image.ImageOptions;

/**
 * Before starting this screen, callers may set a success hook through Companion.setMCallBackOk.
 * Its text views are read at commit time and checked against the model fields that onInit and the
 * pickers filled in.
 */
public final class AddShopActivity extends MyActivity {
   /**
    * Success hook run after a submit succeeds, before the result dialog is shown. It is static, so
    * it is shared by every instance and stays set until it is replaced.
    */
   private static Function0<Unit> mCallBackOk;
   
   /**
    * Singleton holder for the static launcher and the accessors for mCallBackOk.
    */
   public static final Companion Companion = new Companion(null);
   /**
    * Owns the ShopData being edited. onInit may replace that object, the pickers and the commit
    * checks write into it, and onAddOrUpdateShop submits it.
    */
   final AddShopModel mModel = new AddShopModel();
   /**
    * The slot is read only when an upload finishes, not when the photo is picked. If the user taps
    * another slot while an upload is still running, the URL is stored under the slot tapped last.
    */
   int mChoicePicType; // 当前选择图片的用途：0 店铺logo，1 身份证正面，2 身份证背面，3 营业执照或手持身份证

   // 已授予权限时返回 true；未授予时发起权限请求并返回 false（Android 6.0 以下安装时已授予，返回 true）
   private static boolean hasPermissionOrRequest(Activity activity, String permission, int requestCode) {
      // On API levels below 23 the method falls straight through to return true, so the chooser
      // opens without any runtime request.
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= 23) {
         if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
         }
         // The request goes out with the caller's requestCode, and its result comes back in
         // onRequestPermissionsResult. Every caller here passes 0, the only code that method
         // handles.
         if (sdkInt >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, requestCode);
         }
         // The method returns false while the request is still pending. The caller then does
         // nothing more, and the chooser is opened later from onRequestPermissionsResult if the
         // permission is granted.
         return false;
      }
      return true;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Cancelled or failed results are ignored, so the model and the views stay as they were.
      if (resultCode == Activity.RESULT_OK) {
         // Codes 0 and 1 match the requests made by MapChoiceAddressActivity.onStart and
         // ShopTypeChoiceActivity.onStart in onSetClick. Codes 1000 to 1002 are handed to
         // PhotoPicker, which reads the chosen image from them.
         switch (requestCode) {
            case 0:
               MapAddressData mapAddressData = null;
               Serializable serializableExtra = null;
               // With no result intent, or with an extra of another type, mapAddressData stays
               // null and nothing in the model or the views changes.
               if (data == null) {
                  serializableExtra = null;
               } else {
                  serializableExtra = data.getSerializableExtra("mapAddressData");
               }

               if (serializableExtra instanceof MapAddressData) {
                  mapAddressData = (MapAddressData) serializableExtra;
               }

               // Latitude and longitude are stored as the text form of the numbers, because the
               // commit check later tests them with isBlank. Once a location is picked, the
               // address field is overwritten with the address the map returned.
               if (mapAddressData != null) {
                  this.mModel.getMShopData().setLat(String.valueOf(mapAddressData.getLat()));
                  this.mModel.getMShopData().setLon(String.valueOf(mapAddressData.getLng()));
                  EditText edt_address = (EditText) this.findViewById(R.id.act_add_shop_edt_address);
                  edt_address.setText(mapAddressData.getAddress());
               }
               break;
            case 1:
               if (data == null) {
                  break;
               }

               // Any missing extra defaults to 0. The third id is stored as text, so a missing
               // "id3" becomes the string "0", not a blank value.
               this.mModel.getMShopData().setChannelId(data.getIntExtra("id1", 0));
               this.mModel.getMShopData().setCategoryId(data.getIntExtra("id2", 0));
               this.mModel.getMShopData().setIndustry(String.valueOf(data.getIntExtra("id3", 0)));
               this.mModel.getMShopData().setShopTypeTitle(data.getStringExtra("type"));
               TextView tv_shop_type = (TextView) this.findViewById(R.id.act_add_shop_tv_shop_type);
               // The commit check tests this label, not the stored ids, to decide whether a shop
               // type has been chosen.
               tv_shop_type.setText(data.getStringExtra("type"));
               break;
            case 1000:
            case 1001:
            case 1002:
               // PhotoPicker resolves the result to a local file path and passes that path to the
               // callback below. The slot the path is for is not passed along; it is read from
               // mChoicePicType once the upload ends.
               PhotoPicker.handleResultDefault(PhotoPicker.instance,
                     this,
                     null,
                     requestCode,
                     data,
                     new Function1() {
                        // Untyped bridge that casts the argument to String and forwards it to the
                        // typed invoke below.
                        public Object invoke(Object value) {
                           this.invoke((String) value);
                           return Unit.INSTANCE;
                        }

                        public final void invoke(String path) {
                           // Runs once compression has finished. It uploads the compressed file,
                           // and the upload callback then routes the returned URL by
                           // mChoicePicType.
                           Function1 callBack = new Function1() {
                              public Object invoke(Object value) {
                                 this.invoke((String) value);
                                 return Unit.INSTANCE;
                              }

                              public final void invoke(String str) {
                                 // The upload reports the remote URL, and only that URL is stored
                                 // in the model, never the local path.
                                 PublicModel.INSTANCE.onUpPic(AddShopActivity.this, str, new Function1() {
                                    public Object invoke(Object value) {
                                       this.invoke((String) value);
                                       return Unit.INSTANCE;
                                    }

                                    public final void invoke(String url) {
                                       // Slot 0 fills the logo, slot 1 the ID front, slot 2 the ID
                                       // back and slot 3 the licence image. Each one shows the
                                       // picture cropped to centre with the loader's default
                                       // placeholder and error images. A value outside 0 to 3
                                       // stores nothing.
                                       switch (AddShopActivity.this.mChoicePicType) {
                                          case 0:
                                             ImageView imageView = (ImageView)AddShopActivity.this.findViewById(R.id.act_add_shop_img_logo);
                                             ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
                                             StringHelper.getImageManager(imageView, "imageView", url, "picPath", scaleType, "scaleType")
                                                   .bind(imageView, url, StringHelper.buildImageOptions(scaleType, ImageLoader.defaultPlaceholder, ImageLoader.defaultErrorImage));
                                             // For the logo, the view is bound before the model
                                             // field is set. Slots 1 to 3 set the model field
                                             // first; in every slot both steps run together.
                                             AddShopActivity.this.mModel.getMShopData().setLog(url);
                                             break;
                                          case 1:
                                             AddShopActivity.this.mModel.getMShopData().setIdCardImg(url);
                                             ImageView act_add_shop_img_1 = (ImageView) AddShopActivity.this.findViewById(R.id.act_add_shop_img_1);
                                             StringHelper.getImageManager(act_add_shop_img_1, "imageView", url, "picPath", ImageView.ScaleType.CENTER_CROP, "scaleType").bind(act_add_shop_img_1, url, new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(ImageLoader.defaultPlaceholder).setFailureDrawableId(ImageLoader.defaultErrorImage).build());
                                             break;
                                          case 2:
                                             AddShopActivity.this.mModel.getMShopData().setIdCardImg2(url);
                                             ImageView act_add_shop_img_2 = (ImageView) AddShopActivity.this.findViewById(R.id.act_add_shop_img_2);
                                             StringHelper.getImageManager(act_add_shop_img_2, "imageView", url, "picPath", ImageView.ScaleType.CENTER_CROP, "scaleType").bind(act_add_shop_img_2, url, new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(ImageLoader.defaultPlaceholder).setFailureDrawableId(ImageLoader.defaultErrorImage).build());
                                             break;
                                          case 3:
                                             AddShopActivity.this.mModel.getMShopData().setLicenseImg(url);
                                             ImageView act_add_shop_img_3 = (ImageView) AddShopActivity.this.findViewById(R.id.act_add_shop_img_3);
                                             StringHelper.getImageManager(act_add_shop_img_3, "imageView", url, "picPath", ImageView.ScaleType.CENTER_CROP, "scaleType").bind(act_add_shop_img_3, url, new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setLoadingDrawableId(ImageLoader.defaultPlaceholder).setFailureDrawableId(ImageLoader.defaultErrorImage).build());
                                       }

                                    }
                                 });
                              }
                           };
                           // 取消正在进行的压缩任务后再开始新的压缩
                           AsyncTask runningTask = PhotoPicker.compressTask;
                           // The compression task is held in a single static field of PhotoPicker.
                           // A task still running from an earlier pick is cancelled, so its result
                           // cannot overwrite the newer photo.
                           if (runningTask != null && !runningTask.isCancelled()) {
                              AsyncTask currentTask = PhotoPicker.compressTask;
                              if (currentTask != null) {
                                 currentTask.cancel(true);
                              }
                           }

                           // The field is cleared before the new task is stored, so it never
                           // points at the cancelled task. The task runs on the shared thread pool
                           // and calls callBack with the compressed file's path.
                           PhotoPicker.compressTask = null;
                           PhotoPicker.CompressTask compressTask = new PhotoPicker.CompressTask(AddShopActivity.this, path, 6144, callBack);
                           PhotoPicker.compressTask = compressTask;
                           compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                     },
                     0,
                     0,
                     96);
         }
      }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Only code 0 is handled, the code used by every camera permission request on this screen.
      // mChoicePicType was set before the request, so the chooser that opens here is still tied to
      // the slot that was tapped.
      if (requestCode == 0) {
         int count = grantResults.length;

         // One permission is requested, so normally one result arrives, giving either a chooser or
         // a toast. An empty array, for example from a cancelled request, shows nothing.
         for(int index = 0; index < count; ++index) {
            int grantResult = grantResults[index];
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
               PhotoPicker.showChoiceDialog(PhotoPicker.instance, this, null, 0, 6);
            } else {
               Toast.makeText(BaseApplication.Companion.getInstance(), "请打开摄像头权限", Toast.LENGTH_SHORT).show();
            }
         }
      }

   }

   @Override
   public int onGetContentViewLayoutId() {
      // Layout that holds every view looked up by id in this class.
      return R.layout.activity_add_shop;
   }

   @Override
   public void onInit() {
      // A missing or non-ShopData extra leaves the model's own ShopData in place, so the screen
      // starts empty for a new shop.
      Serializable serializableExtra = this.getIntent().getSerializableExtra("shopData");
      ShopData shopData;
      if (serializableExtra instanceof ShopData) {
         shopData = (ShopData)serializableExtra;
      } else {
         shopData = null;
      }

      if (shopData != null) {
         // In edit mode, the passed object becomes the model's ShopData itself, so later edits
         // write straight into it.
         this.mModel.setMShopData(shopData);
         ImageLoader imageLoader = ImageLoader.INSTANCE;
         ImageView imageView = (ImageView)this.findViewById(R.id.act_add_shop_img_logo);
         ImageLoader.loadImage$default(imageLoader, imageView, shopData.getLog(), 0, 0, null, 28);
         ((EditText)this.findViewById(R.id.act_add_shop_edt_name)).setText(shopData.getRealName());
         ((EditText)this.findViewById(R.id.act_add_shop_edt_phone)).setText(shopData.getContact());
         // The region label is filled only when none of province, city or area parses as a number.
         // For example, province "44" parses, so the label stays blank and commit asks the user to
         // pick a region again, while names such as text titles are shown joined together.
         if (StringsKt.toFloatOrNull(shopData.getProvince()) == null) {
            if (StringsKt.toFloatOrNull(shopData.getCity()) == null) {
               if (StringsKt.toFloatOrNull(shopData.getArea()) == null) {
                  TextView provinceView = (TextView)this.findViewById(R.id.act_add_shop_tv_province);
                  StringBuilder provinceText = new StringBuilder();
                  provinceText.append(shopData.getProvince());
                  provinceText.append(shopData.getCity());
                  provinceText.append(shopData.getArea());
                  provinceView.setText(provinceText.toString());
               }
            }
         }

         ((EditText)this.findViewById(R.id.act_add_shop_edt_address)).setText(shopData.getAddress());
         ((EditText)this.findViewById(R.id.act_add_shop_edt_shop_title)).setText(shopData.getMartName());
         ((TextView)this.findViewById(R.id.act_add_shop_tv_shop_type)).setText(shopData.getShopTypeTitle());
         // The ID and licence views show the stored URLs, but taps on them replace the images
         // through the upload path.
         imageView = (ImageView)this.findViewById(R.id.act_add_shop_img_1);
         ImageLoader.loadImage$default(imageLoader, imageView, shopData.getIdCardImg(), 0, 0, null, 28);
         imageView = (ImageView)this.findViewById(R.id.act_add_shop_img_2);
         ImageLoader.loadImage$default(imageLoader, imageView, shopData.getIdCardImg2(), 0, 0, null, 28);
         imageView = (ImageView)this.findViewById(R.id.act_add_shop_img_3);
         ImageLoader.loadImage$default(imageLoader, imageView, shopData.getLicenseImg(), 0, 0, null, 28);
      }

   }

   @Override
   public void onSetClick() {
      final AddShopActivity activity = this;
      ((ImageView)this.findViewById(R.id.act_add_shop_img_logo)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View v) {
            // Each photo slot sets mChoicePicType before the permission check, because the chooser
            // may only open later, from onRequestPermissionsResult.
            activity.mChoicePicType = 0;
            boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
            if (granted) {
               PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
            }

         }
      });
      ((TextView)this.findViewById(R.id.act_add_shop_tv_province)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            // Only the three titles are stored, and the province, city and area codes passed to
            // the callback are not used. The label is rebuilt by joining the titles, in the same
            // way as in onInit.
            AddressDialog.show(AddressDialog.INSTANCE, activity, new Function6() {

               public Object invoke(Object value1, Object value2, Object value3, Object value4, Object value5, Object value6) {
                  this.invoke((String) value1, (String) value2, (String) value3, (String) value4, (String) value5, (String) value6);
                  return Unit.INSTANCE;
               }

               public final void invoke(String provinceTitle, String provinceCode, String cityTitle, String cityCode, String areaTitle, String areaCode) {
                  activity.mModel.getMShopData().setProvince(provinceTitle);
                  activity.mModel.getMShopData().setCity(cityTitle);
                  activity.mModel.getMShopData().setArea(areaTitle);
                  TextView provinceView = (TextView)activity.findViewById(R.id.act_add_shop_tv_province);
                  StringBuilder provinceText = new StringBuilder();
                  provinceText.append(provinceTitle);
                  provinceText.append(cityTitle);
                  provinceText.append(areaTitle);
                  provinceView.setText(provinceText.toString());
               }
            }, null, 4);
         }
      });
      ((ImageView)this.findViewById(R.id.act_add_shop_img_local)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            TextView provinceView = (TextView)activity.findViewById(R.id.act_add_shop_tv_province);
            // The current region label goes to the map screen, and request code 0 returns the
            // picked point to onActivityResult.
            MapChoiceAddressActivity.Companion.onStart(activity, provinceView.getText().toString(), 0);
         }
      });
      ((TextView)this.findViewById(R.id.act_add_shop_tv_shop_type)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            // Request code 1 brings the ids and title back to onActivityResult.
            ShopTypeChoiceActivity.Companion.onStart(activity, 1);
         }
      });
      ((ImageView)this.findViewById(R.id.act_add_shop_img_1)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View v) {
            activity.mChoicePicType = 1;
            boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
            if (granted) {
               PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
            }

         }
      });
      ((ImageView)this.findViewById(R.id.act_add_shop_img_2)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View v) {
            activity.mChoicePicType = 2;
            boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
            if (granted) {
               PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
            }

         }
      });
      ((ImageView)this.findViewById(R.id.act_add_shop_img_3)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View v) {
            activity.mChoicePicType = 3;
            boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
            if (granted) {
               PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
            }

         }
      });
      // 协议勾选状态保存在 tag 中：0 未同意，1 已同意
      ((ImageButton)this.findViewById(R.id.act_add_shop_img_btn_protocol)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            // The tag holds the agreed state and the image only mirrors it. Both branches update
            // the tag and the image together, so the image cannot drift from the state the commit
            // check reads.
            ImageButton protocolButton = (ImageButton)activity.findViewById(R.id.act_add_shop_img_btn_protocol);
            Object tag = protocolButton.getTag();
            // parseInt needs a non-null tag whose text is an integer, such as "0" from the layout
            // or the Integer set below. Any value other than 0 counts as agreed and switches back
            // to 0.
            if (Integer.parseInt(tag.toString()) == 0) {
               ImageButton button = (ImageButton)activity.findViewById(R.id.act_add_shop_img_btn_protocol);
               button.setTag(Integer.valueOf(1));
               button = (ImageButton)activity.findViewById(R.id.act_add_shop_img_btn_protocol);
               button.setImageResource(R.mipmap.greem_select_ok);
            } else {
               ImageButton button = (ImageButton)activity.findViewById(R.id.act_add_shop_img_btn_protocol);
               button.setImageResource(R.mipmap.greem_no_select);
               button = (ImageButton)activity.findViewById(R.id.act_add_shop_img_btn_protocol);
               button.setTag(Integer.valueOf(0));
            }

         }
      });
      ((TextView)this.findViewById(R.id.act_add_shop_tv_add_protocol)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            // The three protocol links only open a web page. Reading them does not change the
            // agreement tag.
            WebActivity.Companion.onStart(activity, "示例服务平台商家入驻协议", "https://www.merchant-platform.example/shangjiaruzhu.htm");
         }
      });
      ((TextView)this.findViewById(R.id.act_add_shop_tv_add_commitment)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            WebActivity.Companion.onStart(activity, "示例收款码使用协议", "https://www.merchant-platform.example/shiyongxieyi.htm");
         }
      });
      ((TextView)this.findViewById(R.id.act_add_shop_tv_add_scanning_protocol)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            WebActivity.Companion.onStart(activity, "示例收款码使用承诺书", "https://www.merchant-platform.example/chengnuoshu.htm");
         }
      });
      ((MaterialButton)this.findViewById(R.id.act_add_shop_btn_commit)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View aView) {
            // The checks run in a fixed order and stop at the first failure: logo, name, phone,
            // region, location, address, shop name, type, ID front, ID back, licence, agreement.
            // Where a picker can fix the failure, the dialog's callback opens that picker.
            if (StringsKt.isBlank(activity.mModel.getMShopData().getLog())) {
               TitleDialog.show$default(TitleDialog.instance, activity, null, "请上传店铺logo", true, null, new Function0() {
                  public Object invoke() {
                     this.doInvoke();
                     return Unit.INSTANCE;
                  }

                  public final void doInvoke() {
                     activity.mChoicePicType = 0;
                     boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
                     if (granted) {
                        PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
                     }

                  }
               }, 0, 82);
            } else {
               EditText editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_name);
               Editable text = editText.getText();
               if (StringsKt.isBlank(text)) {
                  TitleDialog.show$default(TitleDialog.instance, activity, null, "请输入真实姓名", false, null, null, 0, 122);
               } else {
                  // Each text field is copied into the model as soon as it passes. A later failure
                  // leaves the earlier values saved in the model and the later ones not yet
                  // copied.
                  editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_name);
                  activity.mModel.getMShopData().setRealName(editText.getText().toString());
                  editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_phone);
                  text = editText.getText();
                  if (StringsKt.isBlank(text)) {
                     TitleDialog.show$default(TitleDialog.instance, activity, null, "请输入手机号码", false, null, null, 0, 122);
                  } else {
                     editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_phone);
                     activity.mModel.getMShopData().setContact(editText.getText().toString());
                     // The region is checked through the label text, not the model fields. An
                     // edited shop with numeric region values has a blank label from onInit, so it
                     // stops here.
                     TextView textView = (TextView)activity.findViewById(R.id.act_add_shop_tv_province);
                     CharSequence viewText = textView.getText();
                     if (StringsKt.isBlank(viewText)) {
                        TitleDialog.show$default(TitleDialog.instance, activity, null, "请选择省市区/县", true, null, new Function0() {
                           public Object invoke() {
                              this.doInvoke();
                              return Unit.INSTANCE;
                           }

                           public final void doInvoke() {
                              AddressDialog.show(AddressDialog.INSTANCE, activity, new Function6() {
                                 public Object invoke(Object value1, Object value2, Object value3, Object value4, Object value5, Object value6) {
                                    this.invoke((String)value1, (String)value2, (String)value3, (String)value4, (String)value5, (String)value6);
                                    return Unit.INSTANCE;
                                 }

                                 public final void invoke(String provinceTitle, String provinceCode, String cityTitle, String cityCode, String areaTitle, String areaCode) {
                                    activity.mModel.getMShopData().setProvince(provinceTitle);
                                    activity.mModel.getMShopData().setCity(cityTitle);
                                    activity.mModel.getMShopData().setArea(areaTitle);
                                    TextView provinceView = (TextView)activity.findViewById(R.id.act_add_shop_tv_province);
                                    StringBuilder provinceText = new StringBuilder();
                                    provinceText.append(provinceTitle);
                                    provinceText.append(cityTitle);
                                    provinceText.append(areaTitle);
                                    provinceView.setText(provinceText.toString());
                                 }
                              }, null, 4);
                           }
                        }, 0, 82);
                     } else if (!StringsKt.isBlank(activity.mModel.getMShopData().getLat()) && !StringsKt.isBlank(activity.mModel.getMShopData().getLon())) {
                        editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_address);
                        text = editText.getText();
                        if (StringsKt.isBlank(text)) {
                           TitleDialog.show$default(TitleDialog.instance, activity, null, "请输入详细地址", false, null, null, 0, 122);
                        } else {
                           editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_address);
                           activity.mModel.getMShopData().setAddress(editText.getText().toString());
                           editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_shop_title);
                           text = editText.getText();
                           if (StringsKt.isBlank(text)) {
                              TitleDialog.show$default(TitleDialog.instance, activity, null, "请输入店铺名称", false, null, null, 0, 122);
                           } else {
                              editText = (EditText)activity.findViewById(R.id.act_add_shop_edt_shop_title);
                              activity.mModel.getMShopData().setMartName(editText.getText().toString());
                              textView = (TextView)activity.findViewById(R.id.act_add_shop_tv_shop_type);
                              viewText = textView.getText();
                              // The shop type is checked through its label, which is set by
                              // onActivityResult code 1 or by onInit.
                              if (StringsKt.isBlank(viewText)) {
                                 TitleDialog.show$default(TitleDialog.instance, activity, null, "请选择商铺类型", true, null, new Function0() {
                                    public Object invoke() {
                                       this.doInvoke();
                                       return Unit.INSTANCE;
                                    }

                                    public final void doInvoke() {
                                       ShopTypeChoiceActivity.Companion.onStart(activity, 1);
                                    }
                                 }, 0, 82);
                              } else if (StringsKt.isBlank(activity.mModel.getMShopData().getIdCardImg())) {
                                 TitleDialog.show$default(TitleDialog.instance, activity, null, "请上传身份证正面", true, null, new Function0() {
                                    public Object invoke() {
                                       this.doInvoke();
                                       return Unit.INSTANCE;
                                    }

                                    public final void doInvoke() {
                                       activity.mChoicePicType = 1;
                                       boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
                                       if (granted) {
                                          PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
                                       }

                                    }
                                 }, 0, 82);
                              } else if (StringsKt.isBlank(activity.mModel.getMShopData().getIdCardImg2())) {
                                 TitleDialog.show$default(TitleDialog.instance, activity, null, "请上传身份证背面", true, null, new Function0() {
                                    public Object invoke() {
                                       this.doInvoke();
                                       return Unit.INSTANCE;
                                    }

                                    public final void doInvoke() {
                                       activity.mChoicePicType = 2;
                                       boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
                                       if (granted) {
                                          PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
                                       }

                                    }
                                 }, 0, 82);
                              } else if (StringsKt.isBlank(activity.mModel.getMShopData().getLicenseImg())) {
                                 TitleDialog.show$default(TitleDialog.instance, activity, null, "请上传营业执照或手持身份证照片", true, null, new Function0() {
                                    public Object invoke() {
                                       this.doInvoke();
                                       return Unit.INSTANCE;
                                    }

                                    public final void doInvoke() {
                                       activity.mChoicePicType = 3;
                                       boolean granted = hasPermissionOrRequest(activity, "android.permission.CAMERA", 0);
                                       if (granted) {
                                          PhotoPicker.showChoiceDialog(PhotoPicker.instance, activity, null, 0, 6);
                                       }

                                    }
                                 }, 0, 82);
                              } else {
                                 ImageButton protocolButton = (ImageButton)activity.findViewById(R.id.act_add_shop_img_btn_protocol);
                                 // The tag is "0" from the layout or 0/1 from the protocol toggle;
                                 // it is parsed so an untouched box counts as not agreed.
                                 if (Integer.parseInt(protocolButton.getTag().toString()) == 0) {
                                    TitleDialog.show$default(TitleDialog.instance, activity, null, "请阅读并且同意《示例服务平台商家入驻协议》《示例收款码使用协议》《示例收款码使用承诺书》", false, null, null, 0, 122);
                                 } else {
                                    // This is reached only when every check above has passed and
                                    // the agreement tag is not 0. The callback receives the
                                    // message that the dialog shows.
                                    activity.mModel.onAddOrUpdateShop(activity, new Function1() {
                                       public Object invoke(Object value) {
                                          this.invoke((String)value);
                                          return Unit.INSTANCE;
                                       }

                                       public final void invoke(String msg) {
                                          // The static hook runs before the dialog, so the caller
                                          // is told about success even if the dialog is never
                                          // confirmed.
                                          Function0<Unit> callBackOk = AddShopActivity.Companion.getMCallBackOk();
                                          if (callBackOk != null) {
                                             callBackOk.invoke();
                                          }

                                          TitleDialog.show$default(TitleDialog.instance, activity, null, msg, false, null, new Function0() {
                                             public Object invoke() {
                                                this.doInvoke();
                                                return Unit.INSTANCE;
                                             }

                                             public final void doInvoke() {
                                                // The callback given to the result dialog closes
                                                // this screen.
                                                activity.finish();
                                             }
                                          }, 0, 90);
                                       }
                                    });
                                 }
                              }
                           }
                        }
                     } else {
                        // Region text is present but a coordinate is blank, so the dialog's
                        // callback opens the map screen with the region label as its starting
                        // text.
                        TitleDialog.show$default(TitleDialog.instance, activity, null, "请选择定位", true, null, new Function0() {
                           public Object invoke() {
                              this.doInvoke();
                              return Unit.INSTANCE;
                           }

                           public final void doInvoke() {
                              TextView provinceView = (TextView)activity.findViewById(R.id.act_add_shop_tv_province);
                              MapChoiceAddressActivity.Companion.onStart(activity, provinceView.getText().toString(), 0);
                           }
                        }, 0, 82);
                     }
                  }
               }
            }
         }
      });
   }

   public static final class Companion {
      /**
       * Returns the hook that the success path reads, which may be null.
       */
      public final Function0<Unit> getMCallBackOk() {
         return AddShopActivity.mCallBackOk;
      }

      /**
       * Passing null for data puts a null extra, so onInit falls through to create mode.
       */
      public static void onStart(Activity activity, ShopData data) {
         Intent intent = new Intent(activity, AddShopActivity.class);
         intent.putExtra("shopData", (Serializable)data);
         activity.startActivity(intent);
      }

      /**
       * Replaces the shared hook for every later submit on any instance. Passing null turns it
       * off.
       */
      public static void setMCallBackOk(Function0<Unit> callBackOk) {
         AddShopActivity.mCallBackOk = callBackOk;
      }

      /**
       * The private no-argument constructor keeps the single instance in the outer class field.
       */
      private Companion() {
      }

      /**
       * The marker argument is not used. This constructor exists only so the outer class can build
       * its single instance.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
