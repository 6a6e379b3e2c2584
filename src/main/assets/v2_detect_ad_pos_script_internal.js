// Reports the inline ad slot's place in the page to the SDK (MiddleAdAndroidBridge), which lays the ad over it.
function adSlot() {
    return document.getElementById("verve_inline_ad_slot");
}

function reportAdPosition() {
    var slot = adSlot();
    if (slot && window.MiddleAdAndroidBridge) {
        var box = slot.getBoundingClientRect();
        MiddleAdAndroidBridge.setAdPosition(box.left + window.pageXOffset, box.top + window.pageYOffset);
    }
}

// The ad's height in CSS pixels: the slot makes room for it.
function setAdHeight(height) {
    var slot = adSlot();
    if (slot) {
        slot.style.height = height + "px";
        reportAdPosition();
    }
}

function bodyOnLoad(trackPosition) {
    var slot = adSlot();
    if (slot && !slot.style.height) {
        slot.style.height = "250px";
    }
    reportAdPosition();
    if (trackPosition) {
        window.addEventListener("resize", reportAdPosition);
    }
}
